package type.parse.data;

import type.parse.SpecType;

/**
 * The primitive type {@code boolean}.
 */
public class SpecBoolean extends SpecType<Boolean> {

    public SpecBoolean() {
        super(boolean.class);
    }
}
