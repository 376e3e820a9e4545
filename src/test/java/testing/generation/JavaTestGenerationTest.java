/*
 * Runs test generation for generation.sample.Basket through TestGeneratorHandler into a temporary
 * folder. It then checks the written test source for exact Java fragments and compiles it with the
 * platform's system compiler. The test polls for the end marker instead of assuming the file is
 * complete when generateJavaTests returns. Two smaller tests check that JavaTestWriterService
 * escapes a Windows root path in the generated source, and that JavaTestUtility.getMethodValue
 * reaches a private method.
 */
package testing.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import generation.sample.Basket;

import gui.swing.generation.TestGeneratorHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testing.JavaTestUtility;
import testing.generation.adapater.JavaTestWriterService;

/**
 * Generating the test class of a specified class, {@link Basket}.
 */
public class JavaTestGenerationTest {

    @Rule
    public TemporaryFolder output = new TemporaryFolder();

    @Test
    public void writesATestClassThatCompiles() throws Exception {
        // Canonical files give absolute paths that do not depend on the working directory.
        File root = new File("target/test-classes").getCanonicalFile();
        File source = new File("src/test/java/generation/sample/Basket.java").getCanonicalFile();
        new TestGeneratorHandler().generateJavaTests(root, Collections.singletonList(source), output.getRoot(), false);

        File written = new File(output.getRoot(), "generation/sample/BasketTest.java");
        String text = "";
        // Polls in 100 ms steps for up to 200 rounds, about 20 seconds. A file that does not exist
        // yet reads as empty, so the loop keeps waiting instead of failing.
        for (int wait = 0; wait < 200 && !text.contains("/*End generated tests*/"); wait++) {
            Thread.sleep(100);
            text = written.exists() ? new String(Files.readAllBytes(written.toPath())) : "";
        }
        // The fragments follow the generator's naming: param_N for the Nth parameter, ret for the
        // return value and testObj for the instance. Old field values are saved as deep clones
        // before the call.
        assertTrue(text, text.contains("testObj = new generation.sample.Basket(param_0);"));
        assertTrue(text, text.contains("java.util.ArrayList<java.lang.Integer> items = "
                + "cloner.deepClone(getFieldValue(testObj, \"items\", java.util.ArrayList.class));"));
        assertTrue(text, text.contains("Assert.assertTrue(javaTestUtility.getFieldValue(testObj, \"items\", "
                + "java.util.ArrayList.class).size() == items.size() + 1);"));
        assertTrue(text, text.contains("ret = (Integer)javaTestUtility.getMethodValue(testObj, \"twice\", paramValues);"));
        assertTrue(text, text.contains("Assert.assertTrue(ret == param_0 * 2);"));
        assertTrue(text, text.contains("Assert.assertTrue(ret == (param_0 + param_1) * param_2);"));
        // The expected text guards the division by param_2 with param_2 being nonzero, or else
        // accepts ret == 0.
        assertTrue(text, text.contains("Assert.assertTrue(((param_2 > 0 || param_2 < 0) && ret / param_2 - (param_0 + param_1) == 0) || (ret == 0));"));
        assertTrue(text, text.contains("if(param_0 == null)"));
        assertTrue(text, text.contains("Assert.assertTrue(((java.lang.Integer) javaTestUtility.getFieldValue(testObj, "
                + "\"items\", java.util.ArrayList.class).get("));
        assertTrue(text, text.contains("for(int i : is_0)"));
        assertTrue(text, text.contains(" && (!((i >= 0) && (i < items.size())) || ("));

        assertTrue(text, text.contains("if((items.size() == 0))"));
        assertTrue(text, text.contains("Assert.assertTrue((ret));"));
        // Group 1 captures the exists_N flag name, and the backreference requires the loop to OR
        // that same flag with the guarded condition. The numbers on the flag and index array may
        // therefore vary.
        assertTrue(text, Pattern.compile("(exists_\\d+) = false;\\s+for\\(int i : is_\\d+\\)\\s+\\{\\s+\\1 = \\1 \\|\\| "
                + "\\(\\(\\(i >= 0\\) && \\(i < 3\\)\\) && \\(\\(i == items.size\\(\\)\\) && \\(i >= 0\\)\\)\\);").matcher(text).find());

        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Compiling against this run's class path checks that the generated source resolves every
        // name it uses. The collected error text becomes the failure message.
        int result = ToolProvider.getSystemJavaCompiler().run(null, errors, errors, "-d", output.newFolder().getPath(),
                "-cp", System.getProperty("java.class.path"), written.getPath());
        assertEquals(errors.toString(), 0, result);
    }

    @Test
    public void aWindowsRootDirectoryIsWrittenAsAJavaString() throws Exception {
        String source = new File("src/test/java/generation/sample/Basket.java").getCanonicalPath();
        String text = new JavaTestWriterService(source, output.getRoot().getPath(), "C:\\project\\classes",
                Collections.emptyList(), Collections.emptyList()).generateTests(Collections.emptyList(), false).get();

        // Each backslash in the path must appear doubled in the Java string literal, which this
        // file's own literal escapes again, giving four.
        assertTrue(text, text.contains("new File(\"C:\\\\project\\\\classes\");"));
    }

    @Test
    public void aPrivateMethodIsCalledWithBoxedArguments() {
        // Even with null root and source, the utility calls Basket's private twice: 3 goes in
        // boxed and Integer 6 comes back.
        assertEquals(Integer.valueOf(6), new JavaTestUtility(null, null, false).getMethodValue(new Basket(1), "twice", 3));
    }
}
