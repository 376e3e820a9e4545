package manager.service;

import antlr.service.AntlrParserService;
import antlr.service.AntlrValidatorService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.Callable;

import manager.DataManagerFactory;
import manager.FileType;
import manager.JCSManager;

import message.Message;
import message.ParserInformation;

import org.antlr.runtime.RecognitionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.JavaSymbolTable;

import testing.generation.FuncTest;
import testing.generation.TestInformation;

/**
 * Gives the FuncTests of a specified source file: those cached for its class, else those of parsing and validating
 * the file, which are then cached for the class.
 */
public class JavaFuncTestManager implements Callable<Collection<FuncTest>> {

    private static Logger logger = LoggerFactory.getLogger(JavaFuncTestManager.class);

    private File rootDirectory;
    private File source;
    private Class<?> clazz;

    /**
     * @param rootDirectory the root directory of the compiled project
     * @param source the specified source file
     * @param contract whether the file is read for contracts (the FuncTests are the same)
     * @param clazz the class the file specifies, the key of the cache
     */
    public JavaFuncTestManager(File rootDirectory, File source, boolean contract, Class<?> clazz) {
        this.rootDirectory = rootDirectory;
        this.source = source;
        this.clazz = clazz;
    }

    /**
     * @return the FuncTests of the source file, none when it cannot be read
     */
    @Override
    public Collection<FuncTest> call() {
        JCSManager<Class<?>, Collection<FuncTest>> funcTestManager =
                DataManagerFactory.getFuncTestManager(FileType.JAVA);
        Optional<Collection<FuncTest>> cached = clazz == null ? Optional.empty() : funcTestManager.get(clazz);
        if (cached.isPresent()) {
            return cached.get();
        }

        Collection<FuncTest> funcTests = new ArrayList<>();
        try {
            Message<ParserInformation> parsed = new AntlrParserService(source).call();
            Message<TestInformation> validated =
                    new AntlrValidatorService(rootDirectory, source, new JavaSymbolTable(), parsed).call();
            if (validated.containsProblems()) {
                logger.warn("Problems in the specification of " + source + ": " + validated.getProblems());
            }
            funcTests = validated.getData().getFuncTests();
        } catch (IOException | RecognitionException exception) {
            logger.warn("Unable to read the specification of " + source, exception);
        }
        if (clazz != null) {
            funcTestManager.put(clazz, funcTests);
        }
        return funcTests;
    }
}
