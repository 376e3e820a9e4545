package antlr.service;

import antlr.parser.TestGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import message.Message;
import message.ParserInformation;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.SymbolTable;

import testing.generation.FuncTest;
import testing.generation.TestInformation;

/**
 * Checks the specifications of a parsed source file against the project's compiled classes with
 * {@link TestGenerator}, and yields the FuncTests of its specified methods and constructors. A file whose parse
 * failed is not checked: it keeps its syntax problems.
 */
public class AntlrValidatorService implements Callable<Message<TestInformation>> {

    /** Log event messages. */
    private static Logger logger = LoggerFactory.getLogger(AntlrValidatorService.class);

    /** Base directory of the project's sources and classes. */
    private File rootDirectory;

    /** Source file the specifications come from. */
    private File file;

    /** Resolves the types the specifications name. */
    private SymbolTable symbolTable;

    /** What parsing the file yielded. */
    private Message<ParserInformation> parsed;

    /**
     * @param rootDirectory
     *            Base directory of the project
     * @param file
     *            Source file
     * @param symbolTable
     *            Resolves the types the specifications name
     * @param parsed
     *            What {@link AntlrParserService} yielded for the file
     */
    public AntlrValidatorService(File rootDirectory, File file, SymbolTable symbolTable, Message<ParserInformation> parsed) {
        this.rootDirectory = rootDirectory;
        this.file = file;
        this.symbolTable = symbolTable;
        this.parsed = parsed;
    }

    /**
     * Verifies the file's tree.
     *
     * @return the FuncTests, with the parser's problems, or else TestGenerator's errors and warnings
     * @throws RecognitionException
     *             never: TestGenerator reports and recovers from its errors
     * @throws RuntimeException
     *             if TestGenerator fails without having logged why
     */
    @Override
    public Message<TestInformation> call() throws RecognitionException {
        ParserInformation parserInformation = parsed.getData();
        Collection<String> problems = new ArrayList<>(parsed.getProblems());
        List<FuncTest> funcTests = new ArrayList<>();

        if (!parsed.containsProblems()) {
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(parserInformation.getTree());
            nodes.setTokenStream(parserInformation.getTokens());
            TestGenerator generator = new TestGenerator(nodes);
            String path = file.getPath();
            try {
                generator.verify(path, parserInformation.getImports(), parserInformation.getStaticImports(),
                        symbolTable, path);
            } catch (RuntimeException e) {
                // TestGenerator stops at a member it could not type, after logging why
                if (generator.getErrorMessages().isEmpty() && generator.getWarningMessages().isEmpty()) {
                    throw e;
                }
                logger.debug("Verification of " + file + " stopped at: " + generator.getErrorMessages());
            }
            funcTests.addAll(generator.getFuncTests());
            problems.addAll(generator.getErrorMessages());
            problems.addAll(generator.getWarningMessages());
        }

        TestInformation testInformation =
                new TestInformation(rootDirectory, file, parserInformation.getImports(), funcTests);
        return new Message<>(file, testInformation, problems);
    }
}
