package runtime.sample;

/**
 * An interface a specified method takes (test data of generation through implementations).
 */
public interface Weighed {

    /**
     * Register.measure takes this interface, with Shelf as its implementation in this package.
     */
    int weight();
}
