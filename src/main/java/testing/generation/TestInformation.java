/*
 * Carries what validating one source file yields: the project root, the parsed file, its imports
 * and the FuncTests of its specified methods. All four are set once in the constructor, and the
 * getters return the very objects passed in.
 */
package testing.generation;

import java.io.File;
import java.util.Collection;

/**
 * What validating a source file yields: the FuncTests of its specified methods.
 */
public class TestInformation {

    private File rootDirectory;
    private File parsedFile;
    private Collection<String> imports;
    private Collection<FuncTest> funcTests;

    public TestInformation(File rootDirectory, File parsedFile, Collection<String> imports, Collection<FuncTest> funcTests) {
        this.rootDirectory = rootDirectory;
        this.parsedFile = parsedFile;
        this.imports = imports;
        this.funcTests = funcTests;
    }

    public File getRootDirectory() {
        return rootDirectory;
    }

    public File getParsedFile() {
        return parsedFile;
    }

    public Collection<String> getImports() {
        return imports;
    }

    public Collection<FuncTest> getFuncTests() {
        return funcTests;
    }
}
