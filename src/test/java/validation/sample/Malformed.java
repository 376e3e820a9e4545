package validation.sample;

/**
 * A class whose specification has a syntax error.
 */
public class Malformed {
    /**
     * x exists, so the only problem reported is the syntax error.
     */
    private int x;

    /**
     * pre: x >;
     */
    public void set(int value) {
        x = value;
    }
}
