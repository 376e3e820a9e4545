/*
 * Checks the sample inputs JavaTestUtility draws for Register, whose source it reads from the
 * given path and whose class it loads from target/test-classes. Each request names a member key
 * and a parameter. The key is the method name followed by its parameter types, joined by
 * underscores, or the full class name for a constructor. The draw is checked against what the
 * assertions require, such as 0 <= value < 10 for twice. One utility serves every call within a
 * test, so strings drawn in an earlier call can come back in a later one.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import runtime.sample.Register;

import support.GenerationSupport;

import validation.sample.Stack;

/**
 * The inputs {@link JavaTestUtility} gives a generated test of {@link Register}, whose source file it reads.
 */
public class JavaTestUtilityTest {

    /**
     * The third argument is false at every construction here. JUnit 4 creates a new instance of
     * this class for each test method, so this utility, and whatever it caches, lasts for one test
     * only.
     */
    private final JavaTestUtility utility = new JavaTestUtility(new File("target/test-classes"),
            new File("src/test/java/runtime/sample/Register.java"), false);

    private final Register register = new Register();

    @Test
    public void samplePrimitivesMeetThePreconditionsAndReachTheirBoundaries() {
        List<Integer> values = utility.getSamplePrimitives(register, "twice_int", "value", Integer.class);

        // The count is fixed by GenerationSupport.PREFERRED_OBJECT_COUNT, whatever the size of the
        // allowed range.
        assertEquals(values.toString(), GenerationSupport.PREFERRED_OBJECT_COUNT, values.size());
        for (int value : values) {
            assertTrue(values.toString(), value >= 0 && value < 10);
        }
        // Both ends of the range 0..9 must be among the draws, so the boundaries of the
        // precondition are always tried.
        assertTrue(values.toString(), values.contains(0) && values.contains(9));
    }

    @Test
    public void aConstructorsInputsMeetItsPreconditions() {
        JavaTestUtility stackUtility = new JavaTestUtility(new File("target/test-classes"),
                new File("src/test/java/validation/sample/Stack.java"), false);
        List<Integer> capacities = stackUtility.getSamplePrimitives(new Stack(1), "validation.sample.Stack_int",
                "capacity", Integer.class);

        // Only positivity is checked, since no exact count is expected for a constructor
        // parameter.
        assertTrue(capacities.toString(), !capacities.isEmpty() && capacities.stream().allMatch(value -> value > 0));
    }

    @Test
    public void sampleStringsMeetThePreconditions() throws Exception {
        // strings drawn where no precondition holds are cached, and are given again only where they fit
        utility.getSampleObjects(register, "unspecified", "any", String.class);
        // Three calls in a row must each give only names longer than two characters and must
        // include the bank entry "word", so strings cached by the unspecified call are filtered
        // again on every call.
        for (int call = 0; call < 3; call++) {
            List<String> names = utility.getSampleObjects(register, "third_java.lang.String", "name", String.class);

            assertEquals(names.toString(), GenerationSupport.PREFERRED_OBJECT_COUNT, names.size());
            for (String name : names) {
                assertTrue(names.toString(), name.length() > 2);
            }
            assertTrue("from the data bank: " + names, names.contains("word"));
        }
    }

    @Test
    public void aConditionThatCannotBeEvaluatedFiltersNothing() {
        // value < other names the other parameter: left out for both; value < limit reads the private field
        List<Integer> values = utility.getSamplePrimitives(register, "below_int_int", "value", Integer.class);
        List<Integer> others = utility.getSamplePrimitives(register, "below_int_int", "other", Integer.class);

        for (int value : values) {
            assertTrue(values.toString(), value >= 0 && value < 10);
        }
        assertTrue(values.toString(), values.contains(0) && values.contains(9));
        // For other, the list is exactly the unfiltered defaults in this order: the two extremes,
        // zero, one and minus one.
        assertEquals(Arrays.asList(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1, -1), others);
    }
}
