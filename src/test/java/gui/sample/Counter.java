package gui.sample;

/**
 * Sample class whose tests the generation test writes.
 */
public class Counter {

    private int count;

    /**
     * pre: step > 0;
     * post: count' == count + step;
     */
    public void add(int step) {
        // The GUI tests copy this source and its compiled class into a project and generate its
        // test.
        count += step;
    }
}
