/*
 * Holds an integer, a double and a Swing text field, all three set once through its single
 * constructor.
 */
package sample.code.java;

import javax.swing.JTextField;

public class SampleObject {

    private int number;
    private double value;
    private JTextField textField;

    public SampleObject(int number, double value, JTextField textField) {
        this.number = number;
        this.value = value;
        this.textField = textField;
    }
}
