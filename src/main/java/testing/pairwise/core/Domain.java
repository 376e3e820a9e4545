package testing.pairwise.core;
// SKELETON: issue 7 replaces this file
public class Domain { public void add(Dimension dimension) { throw new UnsupportedOperationException("SKELETON"); } }
