package testing.generation;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlEngine;

import testing.generation.evaluation.ReflexiveContext;

/**
 * Parses specification conditions with JEXL, to transform them into Java.
 */
public class SpecJexlTransformationEngine extends JexlEngine {

    /**
     * The stand-in for the prime ({@code '}), which JEXL cannot hold in an identifier.
     */
    public static final String MODIFIED_PRIME = "$";

    /**
     * @param context the context the condition is read in
     * @param condition a specification condition
     * @return a {@link SpecExpression} of the condition bound to the context
     */
    public Expression createExpression(ReflexiveContext context, String condition) {
        String expression = condition.replace("'", MODIFIED_PRIME);
        return new SpecExpression(this, expression, parse(expression, null, null), context);
    }
}
