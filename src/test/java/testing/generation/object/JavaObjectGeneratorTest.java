/*
 * Checks JavaObjectGenerator.getSampleObjects for a Shelf parameter. It must build the requested
 * number of shelves, each with a Register owner, a list of strings as titles, and a titles list
 * that meets the given precondition. A precondition that no built object meets makes the generator
 * throw ObjectGenerationException.
 */
package testing.generation.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import runtime.sample.Register;
import runtime.sample.Shelf;

import testing.generation.Parameter;

import type.parse.data.SpecObject;

/**
 * Objects {@link JavaObjectGenerator} makes through constructors.
 */
public class JavaObjectGeneratorTest {

    private final Parameter<Shelf> shelf = new Parameter<>("shelf", new SpecObject<>(Shelf.class));

    @Test
    public void anObjectIsMadeThroughItsConstructorOfAnotherObjectAndAListOfStrings() throws Exception {
        // The precondition names the value as shelf, the same name given to the Parameter.
        List<Shelf> shelves = JavaObjectGenerator.getSampleObjects(null, shelf,
                Collections.singletonList("shelf.titles.size() > 1"), 3);

        assertEquals(3, shelves.size());
        for (Shelf generated : shelves) {
            assertTrue(generated.owner() instanceof Register);
            assertTrue(generated.titles().toString(), generated.titles().size() > 1);
            for (Object title : generated.titles()) {
                assertTrue(title instanceof String);
            }
        }
    }

    @Test(expected = ObjectGenerationException.class)
    public void noObjectThatMeetsThePreconditionsIsAnError() throws Exception {
        // Asking for one shelf with more than 99 titles must fail with the exception, not return
        // an empty list.
        JavaObjectGenerator.getSampleObjects(null, shelf, Collections.singletonList("shelf.titles.size() > 99"), 1);
    }
}
