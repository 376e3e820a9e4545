package testing.pairwise.core;

/**
 * A named parameter of a domain and the
 * values it can take
 *
 */
public class Dimension {

    /* Name of the dimension **/
    final String name;

    /* Values the dimension can take **/
    final String[] values;

    /**
     * Creates a dimension.
     *
     * @param name name of the dimension.
     * @param values values the dimension can take, copied.
     */
    public Dimension(String name, String[] values) {
        this.name = name;
        this.values = values.clone();
    }
}
