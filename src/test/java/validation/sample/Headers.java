package validation.sample;

import java.util.List;
import java.util.*;
import static java.lang.Math.*;
import static java.util.Collections.emptyList;

/**
 * A method whose header uses generics, annotations, modifiers, varargs and throws.
 */
public abstract class Headers {
    /** post: return != null */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final <T extends Comparable<T>> Map<String, List<Integer>>[] table(final List<? extends T> items,
            int... counts) throws IllegalStateException {
        // A generic array cannot be created, so a raw Map array is returned. The annotation covers
        // the unchecked conversion.
        return new Map[0];
    }

    /** pre: size >= 0 */
    protected abstract void resize(int size);
}
