package antlr.service;

import antlr.parser.SpecificationLexer;
import antlr.parser.SpecificationParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import message.Message;
import message.ParserInformation;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses a Java source file with the specification grammar: yields the tree of its specified methods and
 * constructors, its token stream and its imports. Syntax errors become the message's problems.
 */
public class AntlrParserService implements Callable<Message<ParserInformation>> {

    /** Log event messages. */
    private static Logger logger = LoggerFactory.getLogger(AntlrParserService.class);

    /** Source file to parse. */
    private File file;

    /**
     * @param file
     *            Source file to parse
     */
    public AntlrParserService(File file) {
        this.file = file;
    }

    /**
     * Reads and parses the file.
     *
     * @return the parsed file, with a problem ("... at line: L at character: C") per syntax error
     * @throws IOException
     *             if the file cannot be read
     * @throws RecognitionException
     *             never: the parser reports and recovers from its errors
     */
    @Override
    public Message<ParserInformation> call() throws IOException, RecognitionException {
        logger.debug("Parsing: " + file);
        SpecificationLexer lexer = new SpecificationLexer(new ANTLRFileStream(file.getPath(), "UTF-8"));
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        SpecificationParser parser = new SpecificationParser(tokens);
        CommonTree tree = parser.compilationUnit().getTree();

        Collection<String> problems = new ArrayList<>(lexer.getProblems());
        problems.addAll(parser.getProblems());
        ParserInformation parserInformation =
                new ParserInformation(file, tree, tokens, parser.getImports(), parser.getStaticImports());
        return new Message<>(file, parserInformation, problems);
    }
}
