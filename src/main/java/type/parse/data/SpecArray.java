package type.parse.data;

import java.util.Arrays;

import type.parse.SpecType;

/**
 * An array type of any number of dimensions.
 */
public class SpecArray<T> extends SpecType<T> {

    /**
     * @param componentClass the class of the innermost elements
     * @param dimensions one entry per dimension of the array
     */
    public SpecArray(Class<?> componentClass, int[] dimensions) {
        super(null);
        Class<?> arrayClass = componentClass;
        for (int dimension = 0; componentClass != null && dimension < dimensions.length; dimension++) {
            arrayClass = arrayClass.arrayType();
        }
        setRepresentedClass((Class<T>) arrayClass);
    }

    public SpecArray(Class<?> arrayClass) {
        super((Class<T>) arrayClass);
    }

    /**
     * @param numberOfDimensions the number of dimensions
     * @param size the size of each dimension
     * @return the dimensions of an array
     */
    public static int[] getDimensions(int numberOfDimensions, int size) {
        int[] dimensions = new int[numberOfDimensions];
        Arrays.fill(dimensions, size);
        return dimensions;
    }
}
