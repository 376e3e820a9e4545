package testing.generation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.Interpreter;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.jexl2.Script;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.aquisition.structure.Scope;
import testing.generation.evaluation.ReflexiveContext;
import testing.generation.evaluation.SpecInterpreter;
import testing.generation.reflection.ReflexiveSupportServices;

/**
 * The real values a condition is evaluated over while inputs are generated: {@code this} is the instance under
 * test, a field name is that field's current value (whatever its access), and a generator sets the value under
 * test by its id. Conditions are evaluated with {@link SpecInterpreter}; a condition that names something this
 * environment has no value for cannot be evaluated and is left out of any filter.
 */
public class Environment extends ReflexiveContext {

    /** A character literal ({@code 'c'}, {@code '\n'}), not a prime: no name character stands before it. */
    public static final Pattern CHARACTER_LITERAL = Pattern.compile("(?<![\\w$'])'(\\\\.|[^'\\\\])'");

    /** The letters of Java's escapes and the characters they stand for. */
    private static final String ESCAPES = "btnfr0";
    private static final String ESCAPED = "\b\t\n\f\r\0";

    private static final String THIS = "this";

    private static final ConditionEngine ENGINE = new ConditionEngine();

    private static Logger logger = LoggerFactory.getLogger(Environment.class);

    private Object instance;

    /**
     * @param instance the object under test, null when there is none
     * @param imports the imports of the specified file
     * @param staticImports the static imports of the specified file
     * @param scope the scope the conditions belong to (a FuncTest or a quantifier)
     */
    public Environment(Object instance, Collection<String> imports, Collection<String> staticImports, Scope scope) {
        super(instance == null ? null : instance.getClass(), imports, staticImports, scope);
        this.instance = instance;
    }

    /**
     * @param name a name in a condition
     * @return the value set for the name, else the instance for {@code this}, else the current value of the
     * instance's field of that name; null when there is none (see {@link #has(String)})
     */
    @Override
    public Object get(String name) {
        if (super.has(name)) {
            return super.get(name);
        } else if (!has(name)) {
            return null;
        } else if (THIS.equals(name)) {
            return instance;
        }
        Optional<Object> value =
                DataManagerFactory.getServiceManager().getReflexiveSupportService().getFieldValue(instance, name);
        return value == null ? null : value.orElse(null);
    }

    /**
     * @param name a name in a condition
     * @return whether this environment holds a value for the name: one set for it, or the instance for
     * {@code this}, or a field of the instance that no parameter or quantifier variable of the scope hides
     */
    @Override
    public boolean has(String name) {
        if (super.has(name)) {
            return true;
        } else if (instance == null || getParameterType(name) != null) {
            return false;
        }
        return THIS.equals(name) || getField(name).isPresent();
    }

    /**
     * @param id the id of the value under test
     * @param conditions conditions as the specification gives them
     * @return the conditions that name the id and can be evaluated here, the id taken as having a value
     */
    public List<String> getConditions(String id, Collection<String> conditions) {
        List<String> evaluable = new ArrayList<>();
        if (id == null || conditions == null) {
            return evaluable;
        }
        for (String condition : conditions) {
            Script script = parse(condition);
            if (script == null) {
                continue;
            }
            boolean namesId = false;
            boolean known = true;
            for (List<String> variable : ENGINE.getVariables(script)) {
                String root = variable.get(0);
                namesId |= root.equals(id);
                known &= root.equals(id) || has(root);
            }
            if (namesId && known) {
                evaluable.add(condition);
            } else if (namesId) {
                logger.debug("Left out of the filter, it names a value the environment lacks: " + condition);
            }
        }
        return evaluable;
    }

    /**
     * Sets the value under test and evaluates the conditions over it.
     *
     * @param id the id of the value under test
     * @param value the value
     * @param conditions conditions as the specification gives them
     * @return whether every condition that names the id and can be evaluated holds for the value
     */
    public boolean satisfies(String id, Object value, Collection<String> conditions) {
        List<String> evaluable = getConditions(id, conditions);
        set(id, value);
        for (String condition : evaluable) {
            Object result;
            try {
                result = parse(condition).execute(this);
            } catch (RuntimeException exception) {
                logger.debug("Failed to evaluate " + condition + " for " + value, exception);
                result = null;
            }
            if (!Boolean.TRUE.equals(result)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param id the id of the value under test
     * @param conditions conditions as the specification gives them
     * @return the numbers and characters the other names of the conditions that name the id stand for (a field
     * {@code limit}, {@code this.limit}), as the conditions' own literals are
     */
    public List<Object> getNamedValues(String id, Collection<String> conditions) {
        List<Object> values = new ArrayList<>();
        for (String condition : getConditions(id, conditions)) {
            for (List<String> variable : ENGINE.getVariables(parse(condition))) {
                if (variable.get(0).equals(id)) {
                    continue;
                }
                Object value;
                try {
                    value = parse(String.join(".", variable)).execute(this);
                } catch (RuntimeException exception) {
                    value = null;
                }
                if (value instanceof Number || value instanceof Character) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    private Optional<Field> getField(String name) {
        return ReflexiveSupportServices.getField(instance.getClass(), name);
    }

    /**
     * @param condition a condition
     * @return the parsed condition, its character literals turned into their codes (as Java compares them) and
     * its primes into {@link SpecJexlTransformationEngine#MODIFIED_PRIME}; null when it cannot be parsed
     */
    private static Script parse(String condition) {
        StringBuffer text = new StringBuffer();
        Matcher matcher = CHARACTER_LITERAL.matcher(condition);
        while (matcher.find()) {
            String literal = matcher.group(1);
            char character = literal.charAt(literal.length() - 1);
            if (literal.length() > 1 && ESCAPES.indexOf(character) > -1) {
                character = ESCAPED.charAt(ESCAPES.indexOf(character));
            }
            matcher.appendReplacement(text, Integer.toString(character));
        }
        matcher.appendTail(text);
        try {
            return ENGINE.createScript(text.toString().replace("'", SpecJexlTransformationEngine.MODIFIED_PRIME));
        } catch (JexlException exception) {
            logger.warn("Unable to read the condition: " + condition);
            return null;
        }
    }

    /**
     * The JEXL engine conditions are parsed by; its scripts run in a {@link SpecInterpreter}.
     */
    private static class ConditionEngine extends JexlEngine {

        ConditionEngine() {
            setCache(256);
            setSilent(true);
        }

        @Override
        protected Interpreter createInterpreter(JexlContext context, boolean strictFlag, boolean silentFlag) {
            return new SpecInterpreter(this, (ReflexiveContext) context, false, false);
        }
    }
}
