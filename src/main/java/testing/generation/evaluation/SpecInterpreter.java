package testing.generation.evaluation;

import java.util.Optional;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.parser.JexlNode;

/**
 * The interpreter of specification conditions, in a {@link ReflexiveContext}.
 * <p>
 * It evaluates a condition over real values (a JEXL engine whose {@code createInterpreter} returns one runs its
 * scripts in it): a name is the value the context gives for it ({@code this} too), and a field of an object the
 * condition reaches ({@code this.items}, {@code p.name}) is read even when it is not public.
 * {@link testing.generation.SpecJexlTranformationInterpreter} builds on it to turn conditions into Java.
 */
public class SpecInterpreter extends Interpreter {

    public SpecInterpreter(JexlEngine jexl, ReflexiveContext context, boolean strictFlag, boolean silentFlag) {
        super(jexl, context, strictFlag, silentFlag);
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
