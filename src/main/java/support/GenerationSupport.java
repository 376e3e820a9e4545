/*
 * Static helpers for value generation: converting any Number to BigDecimal, counting and writing
 * elements of nested arrays by a flat index, classifying primitive and boxed types, sizing
 * constraints as powers of 8, and issuing sequential quantifier ids. setArrayValue descends
 * through nested arrays using getArrayIndex and getDeepNumElements to find the leaf array and the
 * offset left within it. quantifierCount is a single static counter shared by every caller of
 * getQuantifierId.
 */
package support;

import java.lang.reflect.Array;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenerationSupport {

	public static final BigDecimal NEGATIVE_ONE = new BigDecimal("-1");
	public static final int PREFERRED_OBJECT_COUNT = 5;
	public static final int DEFAULT_MAX_ARRAY_SIZE = 200;
	public static final int DEFAULT_MAX_PRIMITIVE_COUNT = Integer.MAX_VALUE;

	private static int quantifierCount = 0;
	private static Logger logger = LoggerFactory.getLogger(GenerationSupport.class);

	public static BigDecimal getBigDecimal(Number number) {
		if (number == null) {
			return null;
		} else if (number instanceof BigDecimal) {
			return (BigDecimal)number;
		}

		// The toString call decides which branch is taken: if it throws, the warning is logged and
		// the long value plus one is returned.
		try {
			number.toString();
		} catch (Exception exception) {
			logger.warn("Unable to build BigDecimal: ", exception);
			return BigDecimal.valueOf(number.longValue() + 1);
		}

		if (number instanceof Long) {
			// Long.MIN_VALUE is returned as Long.MIN_VALUE + 1.
			if (number.longValue() == Long.MIN_VALUE) {
				return BigDecimal.valueOf(number.longValue() + 1);
			}

			return BigDecimal.valueOf(number.longValue());
		}

		// Other types are parsed from their text, e.g. Double 2.5 becomes "2.5" and then
		// BigDecimal 2.5; a Double NaN gives "NaN", which the BigDecimal constructor rejects with
		// NumberFormatException.
		return new BigDecimal(number.toString());
	}

	/**
	 * Multiplies the dimension lengths, e.g. {2, 3} gives 6; an empty array gives 1, and the int
	 * product wraps on overflow.
	 */
	public static int getNumArrayElements(int[] dimensions) {
		int numElements = 1;

		for (Integer dimension : dimensions) {
			numElements *= dimension;
		}

		return numElements;
	}

	public static void setArrayValue(Object array, Object value, int valueIndex) {
		setDeepArrayElement(array, value, valueIndex);
	}

	public static boolean isForPrimitiveGeneration(Class<?> clazz) {
		if (clazz.isArray()) {
			clazz = clazz.getComponentType();
		}

		return clazz.isPrimitive() || Boolean.class.isAssignableFrom(clazz) || Byte.class.isAssignableFrom(clazz) ||
				Character.class.isAssignableFrom(clazz) || Short.class.isAssignableFrom(clazz) || Integer.class.isAssignableFrom(clazz) ||
				Long.class.isAssignableFrom(clazz) || Float.class.isAssignableFrom(clazz) || Double.class.isAssignableFrom(clazz);
	}

	private static void setDeepArrayElement(Object array, Object value, int valueIndex) {
		int subArrayIndex;

		// Works on a flat index, e.g. int[2][3] with index 4: the first row holds 3 elements, so
		// row 1 is chosen, 3 is subtracted, and the value lands at [1][1].
		while (array.getClass().getComponentType().isArray()) {
			subArrayIndex = getArrayIndex(array, valueIndex);
			for (int i = 0; i < subArrayIndex; i++) {
				valueIndex -= getDeepNumElements(Array.get(array, i));
			}

			array = Array.get(array, subArrayIndex);
		}

		Object child = Array.get(array, 0);
		// Object arrays whose elements are themselves arrays at runtime are descended through
		// element 0 until a non-array or null element is found.
		while (child != null && child.getClass().isArray()) {
			array = child;
			child = Array.get(array, 0);
		}

		Array.set(array, valueIndex, value);
	}

	private static int getArrayIndex(Object array, int valueIndex) {
		int numElements = 0;

		// If element 0 is not an array, the index is already within this level, so 0 is returned;
		// a null element 0 throws NullPointerException here.
		if (Array.get(array, 0).getClass().isArray()) {
			for (int i = 0; i < Array.getLength(array); i++) {
				numElements += getDeepNumElements(Array.get(array, i));
				if (valueIndex <= numElements - 1) {
					return i;
				}
			}

			// Reached only when valueIndex is at or beyond the total element count.
			return -1;
		}

		return 0;
	}

	/**
	 * Counts leaf slots recursively; null elements and non-array elements each count as one, and a
	 * non-array argument counts as zero.
	 */
	private static int getDeepNumElements(Object array) {
		if (!array.getClass().isArray()) {
			return 0;
		}

		int arrayLength = Array.getLength(array);
		int numElements = 0;
		for (int i = 0; i < arrayLength; i++) {
			Object e = Array.get(array, i);
			if (e != null && e.getClass().isArray()) {
				numElements += getDeepNumElements(e);
			} else {
				numElements++;
			}
		}

		return numElements;
	}

	public static int getConstraintSize(int valueType) {
		// The exponent is valueType modulo 5, e.g. valueType 7 gives 8^2 = 64; a negative
		// valueType gives a negative remainder, and the fractional power truncates to 0.
		return (int)Math.pow(8, valueType % 5);
	}

	public static int getConstraintSize(int valueType, double numDimensions) {
		numDimensions = (numDimensions < 1) ? 1 : numDimensions;

		// Spreads the same exponent over the dimensions, e.g. valueType 3 and 2 dimensions gives
		// 8^1.5 ≈ 22.6, truncated to 22; fewer than one dimension counts as one.
		return (int)Math.pow(8, (valueType % 5) / numDimensions);
	}

	public static int getQuantifierId() {
		// Returns the current count before incrementing, so the first id is 0.
		return quantifierCount++;
	}
}
