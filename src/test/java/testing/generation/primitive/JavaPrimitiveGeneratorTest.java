/*
 * Tests two JavaPrimitiveGenerator operations over an Environment that holds a Register. The first
 * lists every value of a quantified variable that its guard conditions allow. The second draws
 * primitive arrays of given dimensions that meet preconditions. Guards may name fields of the
 * environment's object, such as limit.
 */
package testing.generation.primitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import runtime.sample.Register;

import testing.generation.Environment;

import type.parse.data.SpecCharacter;
import type.parse.data.SpecInteger;

/**
 * The values a quantifier ranges over and the arrays {@link JavaPrimitiveGenerator} gives.
 */
public class JavaPrimitiveGeneratorTest {

    private final Environment environment =
            new Environment(new Register(), new ArrayList<>(), new ArrayList<>(), null);

    @Test
    public void quantifiedValuesAreEveryValueTheGuardAllows() {
        // The guards i >= 0 and i < limit give 0 through 9 in ascending order, so Register's limit
        // is 10.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), JavaPrimitiveGenerator.getAllPrimitiveNumbers(
                environment, "i", new SpecInteger(), Arrays.asList("i >= 0", "i < limit")));
        // Characters are enumerated as well: the range 'a' to 'e' gives five chars in order.
        assertEquals(Arrays.asList('a', 'b', 'c', 'd', 'e'), JavaPrimitiveGenerator.getAllPrimitiveNumbers(
                environment, "c", new SpecCharacter(), Arrays.asList("c >= 'a' && c <= 'e'")));
    }

    @Test
    public void arraysHaveTheirDimensionsAndMeetThePreconditions() {
        // The trailing ints 3 and 1 give a 3 by 1 array.
        int[][] grid = (int[][]) JavaPrimitiveGenerator.getSampleNumberArray(
                environment, "grid", new SpecInteger(), Collections.emptyList(), 3, 1);
        assertEquals(3, grid.length);
        assertEquals(1, grid[2].length);

        List<String> preconditions = Arrays.asList("row.length == 3", "row[0] > 0");
        for (int draw = 0; draw < 5; draw++) {
            // Only 0 follows here, yet every row has length 3, taken from row.length == 3. Five
            // draws show that row[0] > 0 holds each time, not by chance.
            int[] row = (int[]) JavaPrimitiveGenerator.getSampleNumberArray(
                    environment, "row", new SpecInteger(), preconditions, 0);
            assertEquals(3, row.length);
            assertTrue(Arrays.toString(row), row[0] > 0);
        }
    }
}
