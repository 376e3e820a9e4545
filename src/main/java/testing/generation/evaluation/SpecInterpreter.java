package testing.generation.evaluation;

import java.io.StringReader;
import java.util.Optional;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.jexl2.parser.JexlNode;
import org.apache.commons.jexl2.parser.ParseException;
import org.apache.commons.jexl2.parser.Parser;

/**
 * The interpreter of specification conditions, in a {@link ReflexiveContext}.
 * <p>
 * It evaluates a condition over real values: a name is the value the context holds under it ({@code this} too),
 * and a field of an object the condition reaches ({@code this.items}, {@code p.name}) is read even when it is not
 * public. {@link testing.generation.SpecJexlTranformationInterpreter} builds on it to turn conditions into Java.
 * <pre>
 * context.set("this", instance);
 * Object holds = new SpecInterpreter(new JexlEngine(), context, false, false).evaluate("this.items.size() &gt; 0");
 * </pre>
 */
public class SpecInterpreter extends Interpreter {

    public SpecInterpreter(JexlEngine jexl, ReflexiveContext context, boolean strictFlag, boolean silentFlag) {
        super(jexl, context, strictFlag, silentFlag);
    }

    /**
     * Evaluates a condition over the values of the context.
     *
     * @param condition a condition in JEXL syntax (as a precondition reads)
     * @return its value ({@link Boolean} for a condition), null where a name or member has no value
     * @throws JexlException.Parsing if JEXL cannot read the condition
     */
    public Object evaluate(String condition) {
        try {
            return interpret(new Parser(new StringReader(";")).parse(new StringReader(condition), null));
        } catch (ParseException e) {
            throw new JexlException.Parsing(null, condition, e);
        }
    }

    /**
     * Reads a property as JEXL does and, when JEXL finds none, the field of that name, whatever its access.
     */
    @Override
    protected Object getAttribute(Object object, Object attribute, JexlNode node) {
        Object value = super.getAttribute(object, attribute, node);

        if (value == null && object != null && attribute != null) {
            Optional<Object> field = DataManagerFactory.getServiceManager().getReflexiveSupportService()
                    .getFieldValue(object, attribute.toString());
            return field == null ? null : field.orElse(null);
        }
        return value;
    }
}
