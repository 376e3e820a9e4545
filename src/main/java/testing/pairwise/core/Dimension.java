package testing.pairwise.core;
// SKELETON: issue 7 replaces this file
public class Dimension { public Dimension(String name, String[] values) { } }
