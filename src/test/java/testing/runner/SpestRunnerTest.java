/*
 * Runs the whole pipeline on three runtime.sample classes. Each source is parsed, validated into
 * TestInformation, written out as a test class, compiled, and run with JUnitCore in a separate
 * java process. The printed results are checked: the unspecified class gives zero tests, Register
 * passes five, and BrokenRegister fails one of five. For that failure, the line number in the
 * stack trace is used to read the generated source and confirm the failing assertion is the
 * postcondition of twice.
 */
package testing.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import antlr.service.AntlrParserService;
import antlr.service.AntlrValidatorService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import message.Message;
import message.ParserInformation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import symbol.table.generator.JavaSymbolTable;

import testing.generation.TestInformation;
import testing.generation.adapater.JavaTestWriterService;

/**
 * The tests SPEST generates for the classes of runtime.sample, compiled with javac and run with JUnitCore in a
 * JVM of their own, as README says.
 */
public class SpestRunnerTest {

    @Rule
    public TemporaryFolder output = new TemporaryFolder();

    @Test
    public void aGeneratedTestIsEmptyForAnUnspecifiedClassGreenForTheCorrectOneAndRedForTheBrokenOne() throws Exception {
        String unspecified = run("Shelf");
        assertTrue(unspecified, unspecified.contains("OK (0 tests)"));

        String correct = run("Register");
        assertTrue(correct, correct.contains("OK (5 tests)"));

        String broken = run("BrokenRegister");
        assertTrue(broken, broken.contains("Tests run: 5,  Failures: 1"));
        // Group 1 captures the failing test method name and group 2 the line in
        // BrokenRegisterTest.java. The lazy match stops at the first stack frame in that class.
        Matcher failure = Pattern.compile("1\\) (\\w+)\\(runtime.sample.BrokenRegisterTest\\)\\s+"
                + "java.lang.AssertionError[\\s\\S]*?at runtime.sample.BrokenRegisterTest.\\w+\\(BrokenRegisterTest.java:(\\d+)\\)")
                .matcher(broken);
        assertTrue(broken, failure.find());
        assertTrue(broken, failure.group(1).startsWith("twiceTest"));
        List<String> lines = Files.readAllLines(new File(output.getRoot(), "runtime/sample/BrokenRegisterTest.java").toPath());
        // Stack trace lines count from 1 and the list from 0, hence the minus one.
        assertEquals("Assert.assertTrue(ret == param_0 * 2);", lines.get(Integer.parseInt(failure.group(2)) - 1).trim());
    }

    /**
     * Generates, compiles and runs the test of a sample class.
     *
     * @return what JUnitCore printed
     */
    private String run(String className) throws Exception {
        File root = new File("target/test-classes").getCanonicalFile();
        File source = new File("src/test/java/runtime/sample/" + className + ".java").getCanonicalFile();
        // The parse must come first because the validator takes its message. The validator's data
        // then supplies the imports and function tests to the writer.
        Message<ParserInformation> parsed = new AntlrParserService(source).call();
        TestInformation information =
                new AntlrValidatorService(root, source, new JavaSymbolTable(), parsed).call().getData();
        new JavaTestWriterService(source.getPath(), output.getRoot().getPath(), root.getPath(),
                information.getImports(), information.getFuncTests()).run();

        File written = new File(output.getRoot(), "runtime/sample/" + className + "Test.java");
        String text = "";
        // Polls in 100 ms steps for up to 100 rounds. readAllBytes throws if the file does not
        // exist yet.
        for (int wait = 0; wait < 100 && !text.contains("/*End generated tests*/"); wait++) {
            Thread.sleep(100);
            text = new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8);
        }
        File classes = output.newFolder();
        String classPath = System.getProperty("java.class.path");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        int compiled = ToolProvider.getSystemJavaCompiler().run(null, errors, errors, "-d", classes.getPath(),
                "-cp", classPath, written.getPath());
        // The failure message joins the compiler errors with the generated source.
        assertEquals(errors + text, 0, compiled);

        // The child JVM sees the freshly compiled tests first, then the sample classes, then this
        // run's class path. --add-opens java.base/java.util lets reflection reach private members
        // of java.util classes.
        Process junit = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.util=ALL-UNNAMED",
                "-cp", String.join(File.pathSeparator, classes.getPath(), root.getPath(), classPath),
                "org.junit.runner.JUnitCore", "runtime.sample." + className + "Test").redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a child that fills its pipe cannot block.
        // Standard error is merged into the same stream.
        String printed = new String(junit.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        junit.waitFor();
        // The generated source comes first, so every assertion message shows it along with what
        // JUnitCore printed.
        return text + printed;
    }
}
