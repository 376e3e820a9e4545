/*
 * Writes generated test code into a test file, regenerating only a marked block when the file
 * already exists. The constructor resolves the path through the subclass's getTestFilePath,
 * records whether the file existed, then creates parent directories and an empty file. run()
 * either rewrites an existing file, replacing the text between the start and end markers with
 * fresh output from generateTests, or writes a whole new file once the generated text arrives.
 * Subclasses supply the path and the generated code.
 */
package testing.generation.adapater;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import org.perf4j.StopWatch;
import org.perf4j.slf4j.Slf4JStopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.FuncTest;

/**
 * This class is used to write test information to
 * files. This may be initialized on a thread
 */
public abstract class TestWriterService implements Runnable
{
    protected File testFile;
    protected String sourceFilePath;
    protected String testFilePath;
    protected String rootDirectory;
    protected String testRootDirectory;
    /**
     * Captured before createNewFile in the constructor, so it tells whether the file existed
     * beforehand rather than after creation.
     */
    protected boolean testFileExists;
    protected Collection<String> imports;
    private Collection<FuncTest> funcTests;
    private StopWatch stopWatch = new Slf4JStopWatch();
    private Logger logger = LoggerFactory.getLogger(TestWriterService.class);

    public TestWriterService(String sourceFilePath,
                             String testDir,
                             String rootDirectory,
                             Collection<String> imports,
                             Collection<FuncTest> funcTests) {
        this.sourceFilePath = sourceFilePath;
        this.rootDirectory = rootDirectory;
        this.testRootDirectory = testDir;
        this.imports = imports;
        this.funcTests = funcTests;

        // This is a subclass override called from the constructor, before any subclass constructor
        // body runs; the fields it may need are assigned just above.
        this.testFilePath = getTestFilePath(testDir, rootDirectory);
        this.testFile = new File(testFilePath);
        this.testFileExists = testFile.exists();

        // mkdirs returns false when the directories already exist, so false here does not by
        // itself mean failure.
        boolean makeDirectories = testFile.getParentFile() != null && testFile.getParentFile().mkdirs();
        logger.debug("Make test directories success: " + makeDirectories);
        try {
            // Returns false when the file already exists; this empty file is what a new-file run
            // later overwrites.
            boolean created = testFile.createNewFile();
            logger.debug("Test file: " + testFile.getPath() + "was created: " + created);
        } catch (IOException e) {
            logger.warn("Failed to create test directories");
        }
    }

    @Override
    public void run() {
        stopWatch.start(testFile.getPath());
        if(testFileExists)
        {
            // Copies lines through the start marker and drops everything up to and including the
            // old end marker. It then inserts fresh tests and a new end marker, and keeps copying
            // the remaining lines.
            try(BufferedReader bufRead = new BufferedReader(new FileReader(testFile));)
            {
                String text = "";
                String line;
                while((line = bufRead.readLine()) != null)
                {
                    text += line + "\n";//Store the code that was already written to file
                    if(line.contains("/*Start generated tests*/"))
                    {
                        String old;
                        while((old = bufRead.readLine()) != null && !old.contains("/*End generated tests*/"));
                        String indent = "    ";
                        try {
                            // Blocks on the generation and passes true, so only fields and test
                            // methods come back, not a second header.
                            text += generateTests(funcTests, testFileExists).get();
                        } catch (InterruptedException e) {
                            logger.warn("Sub-service was interrupted");
                            Thread.currentThread().interrupt();
                            // Returns before writing, so the existing file is left as it was; the
                            // interrupt flag is restored for the caller.
                            return;
                        } catch (ExecutionException e) {
                            logger.warn("Sub-service threw exception", e);
                            return;
                        }
                        text += indent + "/*End generated tests*/\n";

                    }
                }
                // Overwrites the whole file with the rebuilt text; without a start marker this
                // rewrites the same lines, each ending in \n.
                try (BufferedWriter bufWrite = new BufferedWriter(new FileWriter(testFile))) {
                    bufWrite.write(text);
                }
            }
            catch (IOException exception)
            {
                logger.warn("Failed to write test information to a file");
            }
        }
        else
        {
            // A new file gets the full generated class; the callback adds the end marker and the
            // closing brace the generator leaves off.
            ListenableFuture<String> futureTest = generateTests(funcTests, false);
            Futures.addCallback(futureTest, new FutureCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    writeToFile(testFile, result + "    /*End generated tests*/\n}");
                }

                @Override
                public void onFailure(Throwable t) {
                    logger.warn("Unable to generate test information\n", t);
                }
            });
        }
        // In the new-file branch the callback may run after this stop call, so the timing need not
        // include the write.
        stopWatch.stop(testFile.getPath());
    }

    public abstract ListenableFuture<String> generateTests(final Collection<FuncTest> funcTests, final boolean fileExists);

    /**
     * Determine the test file path
     * @param testOutputDirectory
     *              The directory where test files are to be output
     * @param rootDir
     *              Used to resolve packages
     * @return A String containing the absolute file path
     */
    protected abstract String getTestFilePath(String testOutputDirectory, String rootDir);

    /**
     * Writes data to a file
     * @param file
     *          The file to write to
     * @param text
     *          The text to write
     */
    protected void writeToFile(File file, String text)
    {
        // FileWriter without append truncates the file first; an IOException is only logged, so
        // callers cannot tell the write failed.
        try(BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file)))
        {
            bufferedWriter.write(text);
        }
        catch (IOException e)
        {
            logger.warn("Failed to test information to a file");
        }
    }
}
