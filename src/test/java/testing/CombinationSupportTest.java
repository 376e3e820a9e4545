/*
 * Checks CombinationSupport.getCombinations: every row has valid indices, every value pair of
 * every two positions appears, equal sizes give equal rows, and the rows number fewer than the
 * full product.
 */
package testing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Tests of the index combinations given
 * to the generated tests
 *
 */
public class CombinationSupportTest {

    @Test
    public void everyPairOfIndicesIsCovered() {
        // The lists include a position of size 1 and seven two-valued positions, where a pairwise
        // cover needs far fewer rows than every combination.
        int[][] sizeLists = {{3, 3, 2}, {2, 2}, {4, 3, 2, 2}, {5, 1, 3}, {2, 2, 2, 2, 2, 2, 2}};
        for (int[] sizes : sizeLists) {
            int[][] rows = CombinationSupport.getCombinations(sizes);
            String context = Arrays.toString(sizes);
            for (int[] row : rows) {
                assertTrue(context, row.length == sizes.length);
                for (int d = 0; d < sizes.length; d++) {
                    assertTrue(context, row[d] >= 0 && row[d] < sizes[d]);
                }
            }
            for (int d = 0; d < sizes.length; d++) {
                for (int e = d + 1; e < sizes.length; e++) {
                    // seen[i][j] records that some row has index i at position d and j at position
                    // e; every cell must end true.
                    boolean[][] seen = new boolean[sizes[d]][sizes[e]];
                    for (int[] row : rows) {
                        seen[row[d]][row[e]] = true;
                    }
                    for (boolean[] line : seen) {
                        for (boolean pair : line) {
                            assertTrue(context + " positions " + d + "," + e, pair);
                        }
                    }
                }
            }
        }
        // The full products are 3*3*2 = 18 and 2^7 = 128 rows, so fewer rows shows the result is
        // not the plain Cartesian product.
        assertTrue(CombinationSupport.getCombinations(3, 3, 2).length < 18);
        assertTrue(CombinationSupport.getCombinations(2, 2, 2, 2, 2, 2, 2).length < 128);
    }

    @Test
    public void sameSizesGiveSameRows() {
        assertArrayEquals(CombinationSupport.getCombinations(3, 3, 2),
                CombinationSupport.getCombinations(3, 3, 2));
        assertArrayEquals(CombinationSupport.getCombinations(4, 3, 2, 2),
                CombinationSupport.getCombinations(4, 3, 2, 2));
    }

    @Test
    public void oneParameterGivesOneRowPerIndex() {
        // With one position there are no pairs, and each index is expected exactly once, in order.
        assertArrayEquals(new int[][] {{0}, {1}, {2}, {3}}, CombinationSupport.getCombinations(4));
    }
}
