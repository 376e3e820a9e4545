/*
 * Validates sources in validation.sample through one shared TestGeneratorHandler. Its validate
 * call returns a future of a Message that holds TestInformation and a list of problems. Before any
 * test runs, the root directory is posted on the event bus. The tests check several cases: the
 * function tests made for each specified member and their nested quantifier and if scopes, how
 * headers and imports are read, problem texts with their positions, a source with no compiled
 * class, and a source with no specification.
 */
package validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.event.RootDirectoryChangeEvent;
import gui.swing.generation.TestGeneratorHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manager.DataManagerFactory;

import message.Message;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testing.aquisition.structure.IfStatement;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.FuncTest;
import testing.generation.TestInformation;

/**
 * Validating a source file as the Validate button does: {@link TestGeneratorHandler#validate(File, File, boolean)}
 * parses it with the specification grammar and checks its specifications with TestGenerator. The files are the
 * compiled test classes of validation.sample. Needs a display (xvfb-run) for the handler's frame.
 */
public class ValidationTest {

    private static final File ROOT = new File("src/test/java");

    /**
     * Static, so the handler is created once for the whole class and not for each test.
     */
    private static TestGeneratorHandler handler;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setUp() {
        // The root is posted on the shared event bus before the handler is created, and validate
        // is also given ROOT directly.
        DataManagerFactory.getEventBus().post(new RootDirectoryChangeEvent(ROOT));
        handler = new TestGeneratorHandler();
    }

    private static Message<TestInformation> validate(String className) throws Exception {
        // get blocks until validation finishes. The final false matches the flag used on every
        // call here.
        return handler.validate(ROOT, new File(ROOT, "validation/sample/" + className + ".java"), false).get();
    }

    @Test
    public void specifiedMembersBecomeFuncTests() throws Exception {
        Message<TestInformation> message = validate("Stack");
        // Comparing the printed list checks order as well as content.
        assertEquals("[]", message.getProblems().toString());
        List<FuncTest> funcTests = new ArrayList<>(message.getData().getFuncTests());
        // getFuncTests returns a collection, which is copied into a list so it can be indexed.
        assertEquals(3, funcTests.size());

        // A constructor's function name is its full class name. Conditions joined by && become
        // separate entries, and a line comment inside a condition is dropped.
        assertFuncTest(funcTests.get(0), "validation.sample.Stack", "[int capacity]", "[capacity > 0]",
                "[items'.size() == 0]");
        assertFuncTest(funcTests.get(1), "push", "[int value]", "[value >= 0]",
                "[items'.size() == items.size() + 1, items'.get(items'.size() - 1) == value]");
        FuncTest count = funcTests.get(2);
        // return is written as ret, and a chain joined by || stays one entry, with parentheses
        // around its leftmost pair.
        assertFuncTest(count, "count", "[int n]", "[n > 0, n <= counts.length]",
                "[ret == Math.abs(n) * 2, (ret > 0 || n < 0) || (n > 8)]");

        // forall and if become nested scopes, not postconditions, in the order written. The forall
        // guard is split on && like a precondition.
        UniversalQuantifier forall = (UniversalQuantifier) count.getNestedScopes().get(0);
        assertEquals("[i >= 0, i < n]", forall.getGuard().toString());
        assertEquals("[counts'[i] > 0]", forall.getPostconditions().toString());
        IfStatement ifStatement = (IfStatement) count.getNestedScopes().get(1);
        // The if guard stays a single string, and each branch keeps its own postconditions.
        assertEquals("n > 4", ifStatement.getGuard());
        assertEquals("[last' == 'b']", ifStatement.getThenConditions().getPostconditions().toString());
        assertEquals("[last' == 's']", ifStatement.getElseConditions().getPostconditions().toString());
    }

    @Test
    public void headersAndImportsAreReadAsWritten() throws Exception {
        Message<TestInformation> message = validate("Headers");
        assertEquals("[]", message.getProblems().toString());
        // Imports keep their written form, wildcard included. Static imports are listed per
        // function test, fully qualified.
        assertEquals("[java.util.List, java.util.*]", message.getData().getImports().toString());
        List<FuncTest> funcTests = new ArrayList<>(message.getData().getFuncTests());
        FuncTest table = funcTests.get(0);
        assertEquals("[java.lang.Math.*, java.util.Collections.emptyList]", table.getStaticImports().toString());
        // Parameter types lose their generics and annotations, varargs become an array, and return
        // != null becomes ret != null.
        assertFuncTest(table, "table", "[java.util.List items, int[] counts]", "[]", "[ret != null]");
        assertEquals("java.util.Map[]", table.getReturnType().toString());
        // An abstract method's precondition is still read.
        assertFuncTest(funcTests.get(1), "resize", "[int size]", "[size >= 0]", "[]");
    }

    private static void assertFuncTest(FuncTest funcTest, String name, String parameters, String preconditions,
                                       String postconditions) {
        assertEquals(name, funcTest.getFunctionName());
        assertEquals(parameters, funcTest.getParameters().toString());
        assertEquals(preconditions, funcTest.getPreconditions().toString());
        assertEquals(postconditions, funcTest.getPostconditions().toString());
    }

    @Test
    public void problemsKeepTheirPlaceInTheFile() throws Exception {
        // TestGenerator's own wording; its character is the column counted from 0
        assertEquals(Arrays.asList("Invalid id: total' at line: 11  at character: 13"),
                new ArrayList<>(validate("Unknown").getProblems()));

        Message<TestInformation> malformed = validate("Malformed");
        assertEquals(Arrays.asList("no viable alternative at input ';' at line: 10 at character: 16"),
                new ArrayList<>(malformed.getProblems()));
        // A syntax error leaves the file with no function tests at all.
        assertTrue(malformed.getData().getFuncTests().isEmpty());
    }

    @Test
    public void fileWithoutClassIsSkipped() throws Exception {
        // A source written into a temporary folder has no compiled class under ROOT. Validation
        // therefore reports a skip that names the full source path and yields nothing.
        File source = folder.newFile("Missing.java");
        Files.write(source.toPath(), Arrays.asList("public class Missing {",
                "    /** pre: step > 0; */", "    public void add(int step) { }", "}"));

        Message<TestInformation> message = handler.validate(ROOT, source, false).get();
        assertEquals(Arrays.asList("No .class file found for: " + source.getPath() + ", so the file was skipped"),
                new ArrayList<>(message.getProblems()));
        assertTrue(message.getData().getFuncTests().isEmpty());
    }

    @Test
    public void fileWithoutSpecificationYieldsNothing() throws Exception {
        // Plain's pre: and post: sit only in a block comment and a line comment, and its braces
        // sit in a string and a char literal, so none of it counts as specification.
        Message<TestInformation> message = validate("Plain");
        assertTrue(message.getProblems().isEmpty());
        assertTrue(message.getData().getFuncTests().isEmpty());
    }
}
