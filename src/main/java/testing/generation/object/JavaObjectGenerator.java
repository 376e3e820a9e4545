package testing.generation.object;

import java.util.Collection;
import java.util.List;

import testing.generation.Environment;
import testing.generation.Parameter;

// SKELETON: issue 6 replaces this file
public class JavaObjectGenerator {
    public static <T> List<T> getSampleObjects(Environment environment, Parameter<T> parameter, Collection<String> preconditions, int count) throws ObjectGenerationException { throw new UnsupportedOperationException("SKELETON"); }
}
