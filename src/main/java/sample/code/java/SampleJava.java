/*
 * Holds a few integer fields, a nine-slot int array with a write index, and private helpers that
 * return fixed values; the constructor sets p to 0 and max to 10.
 */
package sample.code.java;

import java.util.ArrayList;

import javax.swing.JTextField;

public class SampleJava {

  int p;
      int q;

    int z;


    int[] stack = new int[9];
    int stackPointer = 0;
    int max;
    boolean bool = true;
    Object object = new Object();
    SampleJava sampleJava;


    SampleJava() {
        p = 0;
        max = 10;
    }

    private void brokenPush(int toPush) {
        ArrayList<String> strings = null;
        // Each call stores the value in two consecutive slots, advancing stackPointer by two.
        stack[stackPointer] = toPush;
        stackPointer++;
        stack[stackPointer] = toPush;
        stackPointer++;
    }

    private int otherMethod(int x) {
        return 0;
    }

    private SampleObject randomMethod(Object object, SampleObject innerSampleObject){
        return new SampleObject(1, 2.0, new JTextField());
    }

}
