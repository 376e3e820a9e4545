package testing.pairwise.algorithm.basic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import testing.pairwise.algorithm.Algorithm;

/**
 * Greedy covering algorithm in the manner of AETG:
 * each new row is the best of a number of candidate
 * rows, the one covering the most value pairs not
 * yet covered, until every pair is covered
 *
 */
public class BasicAlgorithm implements Algorithm {

    /* Candidate rows built for each row kept **/
    private final int candidates;

    /**
     * Creates the algorithm.
     *
     * @param candidates number of candidate rows built for each row kept, at least 1.
     */
    public BasicAlgorithm(int candidates) {
        if (candidates < 1) {
            throw new IllegalArgumentException("candidates must be at least 1, not " + candidates);
        }
        this.candidates = candidates;
    }

    /**
     * {@inheritDoc}
     * Only strength 2 (pairs of dimensions) is supported. If a dimension
     * has no values, no row exists and none is returned.
     */
    @Override
    public int[][] generate(int[] sizes, int strength, Random random) {
        if (strength != 2) {
            throw new IllegalArgumentException("only strength 2 is supported, not " + strength);
        }
        if (sizes.length < 2) {
            throw new IllegalArgumentException("strength 2 needs at least 2 dimensions");
        }
        for (int size : sizes) {
            if (size < 0) {
                throw new IllegalArgumentException("sizes must not be negative: " + size);
            }
            if (size == 0) {
                return new int[0][];
            }
        }

        // covered[d][e][v][w], d < e: whether value v of d and w of e share a row
        boolean[][][][] covered = new boolean[sizes.length][sizes.length][][];
        int uncovered = 0;
        for (int d = 0; d < sizes.length; d++) {
            for (int e = d + 1; e < sizes.length; e++) {
                covered[d][e] = new boolean[sizes[d]][sizes[e]];
                uncovered += sizes[d] * sizes[e];
            }
        }

        List<int[]> rows = new ArrayList<int[]>();
        while (uncovered > 0) {
            int[] best = null;
            int bestGain = -1;
            for (int count = 0; count < candidates; count++) {
                int[] row = candidate(sizes, covered, random);
                int gain = newPairs(row, covered, false);
                if (gain > bestGain) {
                    best = row;
                    bestGain = gain;
                }
            }
            uncovered -= newPairs(best, covered, true);
            rows.add(best);
        }
        return rows.toArray(new int[0][]);
    }

    /**
     * Builds a candidate row: first the value in the most uncovered pairs,
     * then the other dimensions in random order, each given the value that
     * covers the most new pairs with the values already chosen.
     * Ties are broken at random.
     */
    private static int[] candidate(int[] sizes, boolean[][][][] covered, Random random) {
        int[] row = new int[sizes.length];
        Arrays.fill(row, -1);

        int firstDimension = 0;
        int firstValue = 0;
        int most = -1;
        int ties = 0;
        for (int d = 0; d < sizes.length; d++) {
            for (int v = 0; v < sizes[d]; v++) {
                int count = 0;
                for (int e = 0; e < sizes.length; e++) {
                    if (e == d) {
                        continue;
                    }
                    for (int w = 0; w < sizes[e]; w++) {
                        if (!isCovered(covered, d, v, e, w)) {
                            count++;
                        }
                    }
                }
                if (count > most) {
                    most = count;
                    ties = 1;
                    firstDimension = d;
                    firstValue = v;
                } else if (count == most && random.nextInt(++ties) == 0) {
                    firstDimension = d;
                    firstValue = v;
                }
            }
        }
        row[firstDimension] = firstValue;

        List<Integer> order = new ArrayList<Integer>();
        for (int d = 0; d < sizes.length; d++) {
            if (d != firstDimension) {
                order.add(d);
            }
        }
        Collections.shuffle(order, random);

        for (int d : order) {
            int bestValue = 0;
            most = -1;
            ties = 0;
            for (int v = 0; v < sizes[d]; v++) {
                int count = 0;
                for (int e = 0; e < sizes.length; e++) {
                    if (row[e] >= 0 && !isCovered(covered, d, v, e, row[e])) {
                        count++;
                    }
                }
                if (count > most) {
                    most = count;
                    ties = 1;
                    bestValue = v;
                } else if (count == most && random.nextInt(++ties) == 0) {
                    bestValue = v;
                }
            }
            row[d] = bestValue;
        }
        return row;
    }

    /**
     * Counts the pairs of a row not yet covered, marking them covered if asked.
     */
    private static int newPairs(int[] row, boolean[][][][] covered, boolean mark) {
        int count = 0;
        for (int d = 0; d < row.length; d++) {
            for (int e = d + 1; e < row.length; e++) {
                if (!covered[d][e][row[d]][row[e]]) {
                    count++;
                    covered[d][e][row[d]][row[e]] = mark;
                }
            }
        }
        return count;
    }

    private static boolean isCovered(boolean[][][][] covered, int d, int v, int e, int w) {
        return d < e ? covered[d][e][v][w] : covered[e][d][w][v];
    }
}
