package testing.generation;

import org.apache.commons.jexl2.ExpressionImpl;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.parser.ASTJexlScript;

import testing.generation.evaluation.ReflexiveContext;

/**
 * A parsed condition bound to its context, which can be transformed into Java.
 */
public class SpecExpression extends ExpressionImpl {

    private ReflexiveContext context;

    public SpecExpression(JexlEngine engine, String expression, ASTJexlScript script, ReflexiveContext context) {
        super(engine, expression, script);
        this.context = context;
    }

    /**
     * @return the Java text of the condition
     */
    public String getMessage() {
        return new SpecJexlTranformationInterpreter(jexl, context, false, true).getMessage(script);
    }
}
