/*
 * Checks how SpecJexlTransformationEngine rewrites specification conditions about Basket into Java
 * text for generated tests. Each condition is parsed against a ReflexiveContext built from Basket,
 * the shared imports and a scope. The scope is either the function test itself or a quantifier
 * nested under it. The resulting SpecExpression's message is compared with the expected Java. The
 * scope decides what a name means: a parameter becomes param_N by its position, a quantifier
 * variable stays as written, and other names resolve against Basket's members.
 */
package testing.generation;

import static org.junit.Assert.assertEquals;

import generation.sample.Basket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import symbol.table.generator.JavaSymbolTable;

import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.QuantifierType;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.evaluation.ReflexiveContext;

import type.parse.data.SpecArray;
import type.parse.data.SpecInteger;
import type.parse.data.SpecObject;

/**
 * The rules by which a condition of {@link Basket} becomes Java in a generated test.
 */
public class SpecJexlTransformationTest {

    /**
     * The same import list is given to the function test and to every context.
     */
    private final List<String> imports = Collections.singletonList("java.util.ArrayList");

    /** {@code measure(String label, int times)}: a function with an object and a primitive parameter. */
    private final FuncTest funcTest = new FuncTest("measure", imports, new ArrayList<>(),
            new ArrayList<>(Arrays.asList(new Parameter("label", new SpecObject<>(String.class)),
                    new Parameter("times", new SpecInteger()))), new SpecInteger(), new JavaSymbolTable());

    /**
     * The scope also serves as the name table: funcTest maps label to param_0 and times to param_1
     * by their order in its parameter list.
     */
    private String transform(Scope scope, String condition) {
        ReflexiveContext context = new ReflexiveContext(Basket.class, imports, new ArrayList<>(), scope);
        return ((SpecExpression) new SpecJexlTransformationEngine().createExpression(context, condition)).getMessage();
    }

    @Test
    public void primedFieldsAreReadFromTheTestObjectAndOldOnesAreTheSavedCopies() {
        // items' is read from testObj through getFieldValue with its declared class, while count'
        // is written as testObj.count. Unprimed fields stay as the local copies, and a this.
        // prefix is dropped.
        assertEquals("javaTestUtility.getFieldValue(testObj, \"items\", java.util.ArrayList.class).size() == "
                + "items.size() + 1", transform(funcTest, "items'.size() == items.size() + 1"));
        assertEquals("testObj.count == count + param_1 - 1", transform(funcTest, "count' == count + times - 1"));
        assertEquals("testObj.count > items.size()", transform(funcTest, "this.count' > this.items.size()"));
    }

    @Test
    public void privateMethodsAreCalledThroughTheUtilityAndPublicOnesDirectly() {
        // Calls to twice go through getMethodValue with the return type as an explicit type
        // argument. A negated call is wrapped in parentheses so the ! applies to the whole result.
        assertEquals("javaTestUtility.<java.lang.Integer>getMethodValue(testObj, \"twice\", param_1) == 4",
                transform(funcTest, "twice(times) == 4"));
        assertEquals("!(javaTestUtility.<java.lang.Boolean>getMethodValue(testObj, \"hasItems\"))",
                transform(funcTest, "!hasItems()"));
        assertEquals("testObj.measure(param_0) >= 0", transform(funcTest, "measure(label) >= 0"));
        assertEquals("javaTestUtility.getFieldValue(testObj, \"items\", java.util.ArrayList.class).contains("
                + "javaTestUtility.<java.lang.Integer>getMethodValue(testObj, \"twice\", param_1))",
                transform(funcTest, "items'.contains(twice(times))"));
        // Unprimed items stays the saved local copy even when its method is called.
        assertEquals("!(items.equals(null))", transform(funcTest, "!items.equals(null)"));
    }

    @Test
    public void parametersQuantifierVariablesCharactersAndClasses() {
        UniversalQuantifier forall = new UniversalQuantifier(QuantifierType.FORALL);
        forall.addVariableDeclaration("i", new SpecInteger());
        forall.setParent(funcTest);
        UniversalQuantifier exists = new UniversalQuantifier(QuantifierType.EXISTS);
        exists.addVariableDeclaration("xs", new SpecArray<>(int[].class));
        exists.setParent(forall);

        assertEquals("param_0.length() == param_1", transform(funcTest, "label.length() == times"));
        // i is declared by forall and left as is, while times is found in the parent funcTest and
        // becomes param_1.
        assertEquals("(i < param_1) || (-(i + 1) > 0)", transform(forall, "(i < times) || (-(i + 1) > 0)"));
        assertEquals("xs.length > i", transform(exists, "xs.length > i"));
        // Inside exists the chain resolves xs and i, count is left as written, and twice(1) is
        // still routed through the utility inside an index.
        assertEquals("xs[count] > xs[javaTestUtility.<java.lang.Integer>getMethodValue(testObj, \"twice\", 1)]",
                transform(exists, "xs[count] > xs[twice(1)]"));
        assertEquals("param_0.charAt(0) != 'c'", transform(funcTest, "label.charAt(0) != 'c'"));
        // Math is qualified with its package, and ret stays ret.
        assertEquals("java.lang.Math.abs(param_1) == ret", transform(funcTest, "Math.abs(times) == ret"));
    }
}
