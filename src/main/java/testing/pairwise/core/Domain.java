package testing.pairwise.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The dimensions whose values are to be
 * combined, in the order they were added
 *
 */
public class Domain {

    /* Dimensions in the order they were added **/
    final List<Dimension> dimensions = new ArrayList<Dimension>();

    /**
     * Adds a dimension after the ones already in the domain.
     *
     * @param dimension dimension to add.
     */
    public void add(Dimension dimension) {
        if (dimension == null) {
            throw new IllegalArgumentException("dimension must not be null");
        }
        dimensions.add(dimension);
    }
}
