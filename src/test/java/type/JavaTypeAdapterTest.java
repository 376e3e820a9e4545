/*
 * Checks how JavaTypeAdapter maps Java classes to specification types, and how spec types report
 * their Java classes and names. Primitives map to their own spec types, void to SpecVoid and
 * Integer to SpecObject. Arrays keep all their dimensions. null, and classes with no primitive
 * form, give null.
 */
package type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import type.adapter.JavaTypeAdapter;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecInteger;
import type.parse.data.SpecObject;
import type.parse.special.SpecVoid;

public class JavaTypeAdapterTest {

    @Test
    public void adaptsClassesToSpecTypes() {
        assertTrue(JavaTypeAdapter.getAdaptedType(int.class) instanceof SpecInteger);
        assertTrue(JavaTypeAdapter.getAdaptedType(char.class) instanceof SpecCharacter);
        assertTrue(JavaTypeAdapter.getAdaptedType(void.class) instanceof SpecVoid);
        assertTrue(JavaTypeAdapter.getAdaptedType(Integer.class) instanceof SpecObject);
        // A spec type's own class yields that spec type, not a SpecObject wrapping it.
        assertTrue(JavaTypeAdapter.getAdaptedType(SpecBoolean.class) instanceof SpecBoolean);
        assertEquals(int[][].class, JavaTypeAdapter.getAdaptedType(int[][].class).getRepresentedClass());
        assertNull(JavaTypeAdapter.getAdaptedType(null));

        // getAdaptedPrimitiveType unwraps both boxed types and array elements, so Integer and
        // boolean[] give their primitive spec types, while String gives none.
        assertTrue(JavaTypeAdapter.getAdaptedPrimitiveType(Integer.class) instanceof SpecInteger);
        assertTrue(JavaTypeAdapter.getAdaptedPrimitiveType(boolean[].class) instanceof SpecBoolean);
        assertNull(JavaTypeAdapter.getAdaptedPrimitiveType(String.class));
    }

    @Test
    public void specArrayRepresentsArrayOfItsDimensions() {
        // With the arguments 2 and 0, the array is two-dimensional: it represents int[][] and
        // prints with two bracket pairs.
        SpecArray<?> array = new SpecArray<>(int.class, SpecArray.getDimensions(2, 0));
        assertEquals(int[][].class, array.getRepresentedClass());
        assertEquals("int[][]", array.toString());
        assertEquals(Integer.class, new SpecInteger().getObjectClass());
        // Object types print with their fully qualified class name.
        assertEquals("java.util.List", new SpecObject<>(List.class).toString());
    }
}
