package testing.pairwise.core;

import java.util.Collections;
import java.util.List;

/**
 * The rows a {@link Generator} produced
 *
 */
public class CombinationTable {

    /* Rows of the table **/
    private final List<Combination> combinations;

    CombinationTable(List<Combination> combinations) {
        this.combinations = Collections.unmodifiableList(combinations);
    }

    /**
     * Gets the rows of the table.
     *
     * @return the rows, in the order they were generated; not modifiable.
     */
    public List<Combination> combinations() {
        return combinations;
    }
}
