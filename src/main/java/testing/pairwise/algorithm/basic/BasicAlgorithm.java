package testing.pairwise.algorithm.basic;
// SKELETON: issue 7 replaces this file
public class BasicAlgorithm { public BasicAlgorithm(int candidates) { } }
