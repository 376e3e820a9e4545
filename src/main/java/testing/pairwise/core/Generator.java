package testing.pairwise.core;
import testing.pairwise.algorithm.basic.BasicAlgorithm;
// SKELETON: issue 7 replaces this file
public class Generator { public Generator(Domain domain) { } public void generate(BasicAlgorithm algorithm, int strength, Object constraints) { throw new UnsupportedOperationException("SKELETON"); } public CombinationTable result() { throw new UnsupportedOperationException("SKELETON"); } }
