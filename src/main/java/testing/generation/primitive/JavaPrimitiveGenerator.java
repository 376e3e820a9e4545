package testing.generation.primitive;

import java.util.Collection;
import java.util.List;

import testing.generation.Environment;

import type.parse.data.SpecNumber;

// SKELETON: issue 6 replaces this file
public class JavaPrimitiveGenerator {
    public static <T> List<T> getSamplePrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber, Collection<String> preconditions) { throw new UnsupportedOperationException("SKELETON"); }
    public static List getSamplePrimitiveBooleans(Environment environment, String id, Collection<String> preconditions) { throw new UnsupportedOperationException("SKELETON"); }
    public static <T> List<T> getAllPrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber, Collection<String> guard) { throw new UnsupportedOperationException("SKELETON"); }
    public static Object getSampleNumberArray(Environment environment, String id, SpecNumber<?> specNumber, Collection<String> preconditions, int... dimensions) { throw new UnsupportedOperationException("SKELETON"); }
    public static Object getSampleBooleanArray(Environment environment, String id, Collection<String> preconditions, int... dimensions) { throw new UnsupportedOperationException("SKELETON"); }
}
