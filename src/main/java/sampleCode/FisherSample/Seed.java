/*
 * An empty class: it declares no fields, constructors or methods.
 */
package sampleCode.FisherSample;

public class Seed {
}
