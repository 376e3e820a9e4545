/*
 * Produces the Java source of a JUnit test class for one source file, using the write-and-splice
 * flow of the base writer. The base constructor calls getTestFilePath, which blocks on the
 * reflexive support service to load the class under test and turns its binary name into a path
 * ending in Test.java under the output directory. Later, generateTests loads the class again
 * asynchronously. When the class resolves, it emits either a full class header followed by fields
 * and test methods (new file) or only the fields and methods (existing file). The base class
 * appends the end marker and, for a new file, the closing brace.
 */
package testing.generation.adapater;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import manager.DataManagerFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.FuncTest;
import testing.generation.reflection.ReflexiveSupportServices;

/**
 * Generate java test information
 */
public final class JavaTestWriterService extends  TestWriterService
{
    /**
     * Static, so it is ready even while getTestFilePath runs inside the base constructor, before
     * this subclass's instance fields are initialised.
     */
    private static Logger logger = LoggerFactory.getLogger(JavaTestWriterService.class);

    // ----------------------------- Constructor --------------------------
    /**
     *
     * @param sourceFilePath The path to the source file
     * @param testDirectory The directory where the test files must be created
     * @param rootPath Used to resolve packages
     * @param imports Additional imports
     * @param funcTests A collection of function tests
     */
    public JavaTestWriterService(String sourceFilePath,
                                 String testDirectory,
                                 String rootPath,
                                 Collection<String> imports,
                                 Collection<FuncTest> funcTests) {
        // The base constructor calls getTestFilePath before returning, so that override may rely
        // only on fields the base assigns first, such as sourceFilePath and imports.
        super(sourceFilePath, testDirectory,rootPath, imports, funcTests);
    }

    @Override
    protected String getTestFilePath(String testOutputDirectory, String rootDirectory)
    {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        // Failures return an empty path rather than throwing, and the base constructor still
        // builds a File from whatever is returned.
        if(testOutputDirectory == null || rootDirectory == null)
        {
            logger.warn("null parameter");
            return "";
        }

        Class clazz = null;
        try
        {
            // Blocks until the class is loaded; an interruption or load failure is printed and
            // leaves clazz null, which the check below turns into an empty path.
            clazz = reflexiveSupportService.getClassLoaderClass(sourceFilePath, imports).get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            e.printStackTrace();
        }

        String path = testOutputDirectory;
        if(clazz == null)
        {
            logger.warn("Unable to determine class name");
            return "";
        }

        // Dots in the binary name become separators, e.g. output directory out and class a.b.Foo
        // give out/a/b/FooTest.java on a Unix-like system; a nested class keeps its $ in the file
        // name.
        path += File.separator + clazz.getName().replace(".", File.separator);
        path += "Test.java";

        return path;
    }

    /**
     * Generate the function tests
     * @param funcTests The function tests to use to generate the test information
     * @param fileExists Whether the test file already exists
     * @return A formatted String holding the test code
     */
    @Override
    public ListenableFuture<String> generateTests(final Collection<FuncTest> funcTests, final boolean fileExists)
    {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        ListenableFuture<Class<?>> classFuture = reflexiveSupportService.getClassLoaderClass(sourceFilePath, imports);
        // apply only runs once the class future succeeds; a failed load makes the returned future
        // fail, and run() logs it.
        return Futures.transform(classFuture, new Function<Class, String>() {
            @Nullable
            @Override
            public String apply(Class clazz) {
                String testClassName = getTestClassName(clazz);
                String indent = "    ";
                String generatedCode = "";
                // Package, imports, class declaration, setUp and the start marker are written only
                // for a new file; for an existing file run() keeps those lines and splices this
                // output in after the marker.
                if(!fileExists) {
                    // A class in the default package gets no package statement.
                    if(clazz.getName().contains("."))
                        generatedCode += "package " + clazz.getName().substring(0, clazz.getName().lastIndexOf(".")) + ";\n\n";
                    generatedCode += getImports(clazz);
                    generatedCode += "@RunWith(SpestRunner.class)\n";
                    generatedCode += "public class " + testClassName + "\n";
                    generatedCode += "{\n";
                    generatedCode += getSetUp(clazz.getName(), indent) + "\n";
                    generatedCode += indent + "/*Start generated tests*/\n";
                }
                // These fields are emitted on every run because they sit inside the marked region
                // that run() replaces.
                generatedCode += indent + "private Class clazz = " + clazz.getName()+ ".class;\n\n";
                generatedCode += indent + "private Cloner cloner = new Cloner();\n";
                // escapeJava turns backslashes and quotes in the paths, such as Windows
                // separators, into escapes that form a valid Java string literal.
                generatedCode += indent + "private File rootDirectory = new File(\"" + StringEscapeUtils.escapeJava(JavaTestWriterService.this.rootDirectory) + "\");\n";
                generatedCode += indent + "private File sourceFile = new File(\"" + StringEscapeUtils.escapeJava(JavaTestWriterService.this.sourceFilePath) + "\");\n";
                generatedCode += indent + "private JavaTestUtility javaTestUtility = new JavaTestUtility(rootDirectory, sourceFile, false);\n";
                generatedCode += indent + "private " + clazz.getName() + " testObj = " + "(" + clazz.getName() + ")" + "javaTestUtility.getSampleObject(clazz);\n\n";

                // Copied to a list so each test gets its position as a suffix, keeping method
                // names unique when one function has several tests.
                List<FuncTest> funcTestList = new ArrayList<>(funcTests);
                for(int index =0; index < funcTestList.size(); index++)
                {
                    FuncTest funcTest = funcTestList.get(index);
                    String functionName = funcTest.getFunctionName();
                    // Keeps only the simple method name, e.g. a.b.Foo.bar at index 2 yields the
                    // method barTest_2.
                    if(functionName.contains("."))
                        functionName = functionName.substring(functionName.lastIndexOf(".") + 1);

                    generatedCode += "\n" + indent +"@Test\n";
                    generatedCode += indent + "public void " + functionName + "Test_" + index + "() throws Exception\n";
                    // The settings below make the FuncTest's output use indent level 8 and refer
                    // to the testObj field and the setUp method emitted above, so they must stay
                    // in step with those names.
                    generatedCode += indent + "{\n";

                    //Set values for the test
                    funcTest.setIndLevl(8);
                    funcTest.setAssertCall("Assert.assertTrue");
                    funcTest.setFieldAccess("testObj.");
                    funcTest.setSetUp("setUp()");
                    funcTest.setClass(clazz);
                    generatedCode += funcTest.generateFuncTests();
                    generatedCode += indent + "}\n";
                }
                // No closing brace or end marker here; run() appends them after this text.
                return generatedCode;
            }
        });
    }

    /**
     * Gets the name of the test class
     * @param clazz The class under test
     * @return The simple class name with a "Test" suffix
     */
    private String getTestClassName(Class clazz)
    {
        String fullName = clazz.getName();
        String testName;

        // Both a.b.Foo and a default-package Foo give FooTest, matching the file name built by
        // getTestFilePath.
        if(fullName.contains("."))
            testName = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());
        else testName = fullName;
        return testName + "Test";
    }

    //Builds the import section of the generated test file
    private String getImports(Class clazz)
    {
        String generatedCode = "";

        //Get the name of the test file
        String fileSeparatorPattern = Pattern.quote(System.getProperty("file.separator"));
        String[] splitName = testFilePath.split(fileSeparatorPattern);
        String className = splitName[splitName.length - 1].replace(".java","");
        className = className.substring(0, className.length() - 4);
        // A null class yields no imports at all.
        if(clazz == null)
            return "";

        String testObjFullName = clazz.getCanonicalName();
        // Classes in the default package cannot be imported, so no import line is written for
        // them.
        if(testObjFullName.contains("."))
            generatedCode += "import " + testObjFullName + ";\n";

        generatedCode += "import testing.CombinationSupport;\n\n";
        generatedCode += "import org.junit.runner.RunWith;\n";
        generatedCode += "import testing.runner.SpestRunner;\n";
        generatedCode += "import org.junit.Before;\n";
        generatedCode += "import org.junit.Test;\n";
        generatedCode += "import org.junit.Assert;\n\n";

        generatedCode += "import testing.JavaTestUtility;\n";
        generatedCode += "import format.ClassNameFormat;\n";

        if(clazz.getName().contains("."))
            generatedCode += "import " + clazz.getName() + ";\n\n";
        generatedCode += "import java.io.File;\n";
        generatedCode += "import com.rits.cloning.Cloner;\n\n";
        generatedCode += "import java.util.*;\n\n";
        generatedCode += "import static testing.JavaTestUtility.getFieldValue;\n\n";
        return generatedCode;
    }

    private String getSetUp(String fileName, String indent)
    {
        String setUp = indent + "@Before\n";
        setUp += indent + "public void setUp()\n";
        setUp += indent + "{\n";
        setUp += indent + "}\n";
        return setUp;
    }
}
