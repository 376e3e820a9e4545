package type.parse.special;

import type.parse.SpecType;

/**
 * The return type {@code void}.
 */
public class SpecVoid extends SpecType<Void> {

    public SpecVoid() {
        super(void.class);
    }
}
