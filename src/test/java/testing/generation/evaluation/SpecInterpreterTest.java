package testing.generation.evaluation;

import static org.junit.Assert.assertEquals;

import generation.sample.Basket;

import java.util.ArrayList;

import org.apache.commons.jexl2.JexlEngine;
import org.junit.Test;

/**
 * Evaluating conditions over real values.
 */
public class SpecInterpreterTest {

    @Test
    public void evaluatesConditionsOnPrivateFieldsOfTheObjectsReached() {
        ReflexiveContext context = new ReflexiveContext(Basket.class, new ArrayList<>(), new ArrayList<>(), null);
        context.set("this", new Basket(7));
        context.set("value", 3);
        SpecInterpreter interpreter = new SpecInterpreter(new JexlEngine(), context, false, false);

        assertEquals(true, interpreter.evaluate("this.items.size() > 0 && this.items.get(0) == 7"));
        assertEquals(false, interpreter.evaluate("this.count + value > this.items.size() + 3"));
    }
}
