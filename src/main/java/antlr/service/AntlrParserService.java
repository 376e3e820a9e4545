package antlr.service;

import java.io.File;
import java.util.concurrent.Callable;

import message.Message;
import message.ParserInformation;

// SKELETON: issue 3 replaces this file
public class AntlrParserService implements Callable<Message<ParserInformation>> {
    public AntlrParserService(File file) {
    }

    @Override
    public Message<ParserInformation> call() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
