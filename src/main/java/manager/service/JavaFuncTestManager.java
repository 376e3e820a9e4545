package manager.service;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.Callable;

import testing.generation.FuncTest;

// SKELETON: issue 6 replaces this file
public class JavaFuncTestManager implements Callable<Collection<FuncTest>> {
    public JavaFuncTestManager(File rootDirectory, File source, boolean contract, Class<?> clazz) {
    }

    @Override
    public Collection<FuncTest> call() { throw new UnsupportedOperationException("SKELETON"); }
}
