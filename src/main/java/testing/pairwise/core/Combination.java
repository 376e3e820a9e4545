package testing.pairwise.core;

/**
 * One row of a combination table
 *
 */
public class Combination {

    /**
     * One value for each dimension, in the domain's order.
     * A reader takes {@code _} or {@code null} as "any value will do";
     * the {@link Generator} fills in every entry.
     */
    public String[] value;

    Combination(String[] value) {
        this.value = value;
    }
}
