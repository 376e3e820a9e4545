/*
 * Evaluates conditions with SpecInterpreter against a ReflexiveContext for Basket, in which names
 * are set to real objects and values. The conditions reach the fields items and count of this, and
 * each result is compared with a Boolean.
 */
package testing.generation.evaluation;

import static org.junit.Assert.assertEquals;

import generation.sample.Basket;

import java.io.StringReader;
import java.util.ArrayList;

import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.parser.Parser;
import org.junit.Test;

/**
 * Evaluating conditions over real values.
 */
public class SpecInterpreterTest {

    private final ReflexiveContext context = new ReflexiveContext(Basket.class, new ArrayList<>(), new ArrayList<>(), null);

    /**
     * Each call parses the condition with the JEXL parser and interprets the tree. The context is
     * shared, so values set before the call remain visible to it.
     */
    private Object evaluate(String condition) throws Exception {
        return new SpecInterpreter(new JexlEngine(), context, false, false)
                .interpret(new Parser(new StringReader(";")).parse(new StringReader(condition), null));
    }

    @Test
    public void evaluatesConditionsOnPrivateFieldsOfTheObjectsReached() throws Exception {
        context.set("this", new Basket(7));
        context.set("value", 3);

        assertEquals(true, evaluate("this.items.size() > 0 && this.items.get(0) == 7"));
        assertEquals(false, evaluate("this.count + value > this.items.size() + 3"));
    }
}
