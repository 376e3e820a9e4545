package runtime.sample;

import java.util.List;

/**
 * A class whose only constructor takes another object and a list of strings (test data of object generation).
 */
public class Shelf implements Weighed {

    private Register owner;
    private List<String> titles;

    /**
     * Not public, so object generation must reach a constructor beyond the public ones.
     */
    Shelf(Register owner, List<String> titles) {
        this.owner = owner;
        this.titles = titles;
    }

    public Register owner() {
        return owner;
    }

    public List<String> titles() {
        return titles;
    }

    @Override
    public int weight() {
        // A Shelf's weight is its number of titles.
        return titles.size();
    }
}
