package testing.pairwise.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import testing.pairwise.algorithm.Algorithm;

/**
 * Generates a combination table for a domain
 * with a given algorithm
 *
 */
public class Generator {

    /* Seed used when the caller gives none **/
    private static final long DEFAULT_SEED = 0L;

    /* Domain to combine **/
    private final Domain domain;

    /* Last generated table **/
    private CombinationTable result;

    /**
     * Creates a generator for a domain.
     *
     * @param domain domain whose dimensions are combined.
     */
    public Generator(Domain domain) {
        if (domain == null) {
            throw new IllegalArgumentException("domain must not be null");
        }
        this.domain = domain;
    }

    /**
     * Generates the table of the domain's dimensions as they are now.
     *
     * @param algorithm algorithm choosing the rows.
     * @param strength number of dimensions whose values every row set must cover together.
     * @param seed seed of the algorithm's random choices, or {@code null} for a fixed default,
     *             so that the same domain always gives the same table.
     */
    public void generate(Algorithm algorithm, int strength, Long seed) {
        if (algorithm == null) {
            throw new IllegalArgumentException("algorithm must not be null");
        }

        List<Dimension> dimensions = domain.dimensions;
        int[] sizes = new int[dimensions.size()];
        for (int index = 0; index < sizes.length; index++) {
            sizes[index] = dimensions.get(index).values.length;
        }

        Random random = new Random(seed == null ? DEFAULT_SEED : seed.longValue());
        int[][] rows = algorithm.generate(sizes, strength, random);

        List<Combination> combinations = new ArrayList<Combination>(rows.length);
        for (int[] row : rows) {
            String[] value = new String[sizes.length];
            for (int index = 0; index < value.length; index++) {
                value[index] = dimensions.get(index).values[row[index]];
            }
            combinations.add(new Combination(value));
        }
        result = new CombinationTable(combinations);
    }

    /**
     * Gets the table made by the last call to {@link #generate}.
     *
     * @return the table.
     * @throws IllegalStateException if nothing was generated yet.
     */
    public CombinationTable result() {
        if (result == null) {
            throw new IllegalStateException("generate has not been called");
        }
        return result;
    }
}
