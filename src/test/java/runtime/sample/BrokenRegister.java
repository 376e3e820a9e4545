package runtime.sample;

/**
 * {@link Register}'s specification on a class that breaks the postcondition of twice at its upper boundary.
 */
public class BrokenRegister {

    private int limit = 10;
    private int total;

    /**
     * pre: value >= 0 && value < 10;
     * post: return == value * 2;
     */
    public int twice(int value) {
        // Only at 9, the highest value the precondition allows, it returns 17 instead of 18, so
        // only a test reaching that boundary fails.
        return value == 9 ? 17 : value * 2;
    }

    /**
     * pre: name != null && name.length() > 2;
     * post: return == name.charAt(2);
     */
    public char third(String name) {
        return name.charAt(2);
    }

    /**
     * pre: value >= 0 && value < other && value < limit;
     * post: return == value;
     */
    public int below(int value, int other) {
        return value;
    }

    /**
     * pre: amount > 0 && amount < limit;
     * post: total' == total + amount;
     */
    public void deposit(int amount) {
        total = total + amount;
    }

    /**
     * pre: item != null;
     * post: return == item.weight();
     */
    public int measure(Weighed item) {
        return item.weight();
    }
}
