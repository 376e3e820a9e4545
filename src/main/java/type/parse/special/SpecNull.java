package type.parse.special;

import type.parse.SpecType;

/**
 * The type of the literal {@code null}: it represents itself and has no object class.
 */
public class SpecNull extends SpecType<SpecNull> {

    public SpecNull() {
        super(SpecNull.class);
    }

    @Override
    public Class<?> getObjectClass() {
        // The literal null has no class, so callers get null here rather than a Class.
        return null;
    }
}
