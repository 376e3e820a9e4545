package testing.pairwise.core;
// SKELETON: issue 7 replaces this file
public class Combination { public String[] value; }
