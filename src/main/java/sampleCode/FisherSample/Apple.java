/*
 * Stores an apple's color, seeds and weight; taking a bite is the only change it allows.
 */
package sampleCode.FisherSample;

import java.awt.Color;
import java.util.List;

public class Apple {

    private Color color;
    private List<Seed> seeds;
    private double weight;



    public Apple(Color color, List<Seed> seeds, double weight) {
        this.color = color;
        this.seeds = seeds;
        this.weight = weight;
    }

    public void takeBite(){
        // No floor: weight 2.0 becomes 0.5, then -1.0.
        weight = weight - 1.5;
    }
}
