package antlr.service;

import java.io.File;
import java.util.concurrent.Callable;

import message.Message;
import message.ParserInformation;

import symbol.table.generator.SymbolTable;

import testing.generation.TestInformation;

// SKELETON: issue 3 replaces this file
public class AntlrValidatorService implements Callable<Message<TestInformation>> {
    public AntlrValidatorService(File rootDirectory, File file, SymbolTable symbolTable, Message<ParserInformation> parsed) {
    }

    @Override
    public Message<TestInformation> call() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
