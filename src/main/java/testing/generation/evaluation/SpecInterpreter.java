package testing.generation.evaluation;

import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlEngine;

/**
 * The interpreter of specification conditions, in a {@link ReflexiveContext}.
 */
public class SpecInterpreter extends Interpreter {

    public SpecInterpreter(JexlEngine jexl, ReflexiveContext context, boolean strictFlag, boolean silentFlag) {
        super(jexl, context, strictFlag, silentFlag);
    }
}
