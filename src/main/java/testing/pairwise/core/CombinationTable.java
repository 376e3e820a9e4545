package testing.pairwise.core;
import java.util.List;
// SKELETON: issue 7 replaces this file
public class CombinationTable { public List<Combination> combinations() { throw new UnsupportedOperationException("SKELETON"); } }
