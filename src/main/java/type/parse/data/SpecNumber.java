package type.parse.data;

import type.parse.SpecType;

/**
 * A numeric type (characters included, as Java promotes them to numbers).
 */
public abstract class SpecNumber<T> extends SpecType<T> {

    protected SpecNumber(Class<T> representedClass) {
        super(representedClass);
    }
}
