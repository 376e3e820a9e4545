package validation.sample;

import java.util.ArrayList;

/**
 * A stack of counts, specified for the validation tests.
 */
public class Stack {
    private ArrayList<Integer> items = new ArrayList<Integer>();
    private int[] counts = new int[8];
    private char last = ' ';

    /**
     * Makes a stack whose counts are all one.
     * pre:
     *   capacity > 0;
     * post:
     *   items'.size() == 0
     */
    public Stack(int capacity) {
        // All counts start at one, so counts'[i] > 0 holds for every i < n.
        java.util.Arrays.fill(counts, 1);
    }

    /**
     * Pushes a value.
     * pre:
     *   value >= 0;
     * post:
     *   items'.size() == items.size() + 1 &&   // one more
     *   items'.get(items'.size() - 1) == value;
     */
    public void push(int value) {
        // Adds at the end, so the last element is the value pushed.
        items.add(value);
    }

    /**
     * Counts a value and remembers its sign.
     * pre: n > 0 && n <= counts.length;
     * post:
     *   forall (int i ; i >= 0 && i < n ; counts'[i] > 0);
     *   if (n > 4) last' == 'b' else last' == 's';
     *   return == Math.abs(n) * 2;
     *   return > 0 || n < 0 || n > 8
     */
    @Deprecated
    public int count(int n) {
        // Matches the if/else postcondition: 'b' above 4, otherwise 's'.
        last = n > 4 ? 'b' : 's';
        // The precondition n > 0 makes n * 2 equal Math.abs(n) * 2.
        return n * 2;
    }
}
