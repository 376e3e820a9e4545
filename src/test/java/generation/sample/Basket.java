package generation.sample;

import java.util.ArrayList;

/**
 * A specified class for the generation tests.
 */
public class Basket {

    /**
     * The generation test expects generated code naming this field "items" with type
     * ArrayList<Integer>; renaming it changes that text.
     */
    private ArrayList<Integer> items = new ArrayList<Integer>();

    public int count;

    /**
     * Makes a basket holding one item.
     * pre:
     *   first >= 0;
     * post:
     *   items'.size() == 1;
     */
    public Basket(int first) {
        items.add(first);
        count = 1;
    }

    /**
     * Adds a value.
     * pre:
     *   value >= 0;
     * post:
     *   items'.size() == items.size() + 1;
     *   items'.get(items'.size() - 1) == value;
     *   this.count' == count + 1 && hasItems();
     *   forall (int i ; i >= 0 && i < items.size() ; items'.get(i) != null);
     */
    public void add(int value) {
        items.add(value);
        count++;
    }

    /**
     * Doubles a value.
     * post:
     *   return == value * 2;
     */
    private int twice(int value) {
        // Private; the generation test calls it by reflection with a boxed argument, 3 giving 6.
        return value * 2;
    }

    /**
     * Scales a sum.
     * post:
     *   return == (a + b) * c;
     *   (c > 0 || c < 0) && return / c - (a + b) == 0 || return == 0;
     */
    public int scale(int a, int b, int c) {
        // When c is 0 the result is 0, which the second postcondition accepts through its last
        // disjunct.
        return (a + b) * c;
    }

    /**
     * The length of a label, 0 for none.
     * post:
     *   if (label == null) return == 0 else return == label.length() + twice(0);
     */
    public int measure(String label) {
        // twice(0) is 0, so the postcondition's else branch reduces to label.length().
        return label == null ? 0 : label.length();
    }

    /**
     * Whether the basket holds nothing.
     * post:
     *   return iff items.size() == 0;
     *   exists (int i ; i >= 0 && i < 3 ; i == items.size() && i >= 0);
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Read only by add's postcondition.
     */
    private boolean hasItems() {
        return !items.isEmpty();
    }
}
