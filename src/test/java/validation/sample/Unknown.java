package validation.sample;

/**
 * A counter whose specification names a field it does not have.
 */
public class Unknown {
    /**
     * Only count exists, so total' in the postcondition is reported as an invalid id.
     */
    private int count;

    /**
     * pre: count >= 0;
     * post: total' == count + 1
     */
    public void increment() {
        count++;
    }
}
