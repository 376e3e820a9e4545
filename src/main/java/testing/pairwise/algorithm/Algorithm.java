package testing.pairwise.algorithm;

import java.util.Random;

/**
 * A way of choosing rows of value indices that
 * cover every combination of a given strength
 *
 */
public interface Algorithm {

    /**
     * Chooses rows of value indices such that, for every set of
     * {@code strength} dimensions, every combination of their values
     * appears in at least one row.
     *
     * @param sizes number of values of each dimension.
     * @param strength number of dimensions whose values are combined.
     * @param random source of the algorithm's choices; the same state gives the same rows.
     * @return the rows; row[d] is an index into dimension d's values.
     */
    int[][] generate(int[] sizes, int strength, Random random);
}
