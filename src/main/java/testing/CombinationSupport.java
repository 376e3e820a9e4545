package testing;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.pairwise.algorithm.basic.BasicAlgorithm;
import testing.pairwise.core.Combination;
import testing.pairwise.core.CombinationTable;
import testing.pairwise.core.Dimension;
import testing.pairwise.core.Domain;
import testing.pairwise.core.Generator;

/**
 * Utility Functions for generating
 * combination indeces
 * 
 *
 */
public abstract class CombinationSupport {

  // ================================================
  // Fields
  // ================================================

  private static Logger logger = 
    LoggerFactory.getLogger (CombinationSupport.class);

  // ================================================
  // Public
  // ================================================

  /**
   * Get List of indeces for the combinatorial
   * sets
   * 
   */
  public static int[][] getCombinations (int... argCountList) {

    // Check for the first boundary condition
    if (argCountList == null) {
      // A null argument list yields an empty array rather than an exception.
      logger.debug ("No parameters were found");
      return new int[0][0];
    }

    // Check for the second boundary condition
    // simply return an ordered set of indeces
    if (argCountList.length == 1) {

      int size = argCountList[0];

      // Check for size
      if (size == Integer.MAX_VALUE) {
        // An array of Integer.MAX_VALUE elements is beyond what the JVM allocates, so this size is
        // refused up front.
        logger.warn ("Size is larger than the max possible array size");
        return new int[0][0];
      }

      // A negative size is refused here; counts passed to the multi-argument path are not checked
      // and must be non-negative.
      if (size < 0) {
        logger.warn ("Size: " + size + " must be greater than -1");
        return new int[0][0];
      }

      // One row per value with a single column, so a size of 3 gives {{0}, {1}, {2}} and a size of
      // 0 gives an empty array.
      int[][] combinations = new int[size][1];
      for (int index = 0; index < size; ++ index) {
        combinations[index][0] = index;
      }

      return combinations;
    }

    // Get pairwise testing table
    CombinationTable combinationTable = 
      getPairWiseTable (argCountList);

    // Return list indeces which comprise
    // the pairwise table combinations 
    return getCombinationIndexList (
      combinationTable, argCountList.length
    );
  }

  // ================================================
  // Private
  // ================================================

  private static CombinationTable getPairWiseTable (
    int[] numberOfArgsList) {

    // Construct Domain
    Domain domain = new Domain ();

    /* Build parameterized domain */
    for (int argCountIndex = 0; argCountIndex < numberOfArgsList.length; 
         ++ argCountIndex) {

      // Get Number of Args
      int numberOfArgs = numberOfArgsList [argCountIndex];

      /* Indicate data */
      String[] indeces = new String[numberOfArgs];

      /* Build Indeces */
      for (int index = 0; index < numberOfArgs; ++ index) {
        // Each dimension's values are the strings "0".."n-1", so the generated rows can be parsed
        // straight back into argument indices.
        indeces[index] = Integer.toString (index);
      }

      /* Current key */
      String name = Integer.toString (argCountIndex); 

      /* Add parameter to domain */
      domain.add (new Dimension (name, indeces));
    }

    // Build Generator and Algorithm
    Generator generator = new Generator (domain);
    generator.generate (
      new BasicAlgorithm (5), 2, null
    );

    return generator.result ();
  }

  private static int[][] getCombinationIndexList (
    CombinationTable combinationTable, int numberOfArguments) {

    // Build Combination Indeces
    int[][] combinationList = 
      new int[combinationTable.combinations ().size ()]
             [numberOfArguments];

    // Builid Combination Indeces List
    for (int combinationIndex = 0;
         combinationIndex < combinationTable.combinations ().size ();
         ++ combinationIndex) {

      // Get Current Combination
      Combination combination = 
        combinationTable.combinations ().get (combinationIndex);

      // Get Values
      String[] values = combination.value;
      for (int valueIndex = 0; valueIndex < values.length; ++ valueIndex) {

        String value = values[valueIndex];

        // Update List 
        if (value == null || value.equals ("_")) {
          combinationList [combinationIndex][valueIndex] = 0; 
        } else {

          try {
            combinationList
              [combinationIndex][valueIndex] = Integer.parseInt (value);  
          } catch (Exception exc) {
            // A value that cannot be parsed as an integer also falls back to index 0 instead of
            // failing the whole table.
            logger.warn ("Unable to get combination index");
            combinationList[combinationIndex][valueIndex] = 0;
          }
        }
      }
    }

    // Check for empty arrays before returning
    if (combinationList.length == 0 || combinationList[0].length == 0) {  
      int[][] nonEmptyCombinationList = new int[1][1];
      nonEmptyCombinationList[0][0] = 0;
      return nonEmptyCombinationList;
    }

    return combinationList;
  }
}
