package type.parse.special;

import type.parse.SpecType;

/**
 * The type of a {@code throws} condition.
 */
public class SpecException extends SpecType<Exception> {

    public SpecException() {
        super(Exception.class);
    }
}
