/*
 * Drives the test generator window: button events arrive through the shared event bus and are
 * checked against the selected files, root directory and test output directory. They then start
 * either validation or JUnit test generation on a fixed thread pool sized to the processor count.
 * Each file is parsed and then validated against a fresh symbol table in a chained future, and a
 * successful result also resolves the compiled class and hands its test cases and parameters to
 * storage tasks. Progress and problem messages flow back to the frame from future callbacks.
 * Cancelling replaces the pool, so later work runs on a new one.
 */
package gui.swing.generation;

import antlr.service.AntlrParserService;
import antlr.service.AntlrValidatorService;

import com.google.common.base.Throwables;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import format.ClassNameFormat;

import gui.event.ButtonControlEvent;
import gui.event.RootDirectoryChangeEvent;
import gui.event.TestDirectoryChangeEvent;
import gui.event.WindowClosingEvent;
import gui.fx.generation.MainController;
import gui.model.UserInformation;
import gui.swing.selection.SPESTCheckboxFileTree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;

import javafx.scene.control.ProgressBar;
import javafx.scene.text.Text;

import manager.DataManagerFactory;
import manager.FileType;
import manager.JCSManager;

import message.Message;
import message.ParserInformation;

import org.clapper.util.io.FileUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.Function;
import symbol.table.generator.JavaSymbolTable;
import symbol.table.generator.SymbolTable;

import testing.generation.FuncTest;
import testing.generation.Parameter;
import testing.generation.TestInformation;
import testing.generation.adapater.JavaTestWriterService;
import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;

/**
 * Primary class to handle all {@link TestGeneratorFrame} logic
 * <table summary="test generator behaviors">
 * <tr>
 * <th>Feature</th>
 * <th>Behaviors</th>
 * </tr>
 * <tr>
 * <td>Set progress bar value</td>
 * <td>{@link #setProgressBar(ProgressBar, Text)}</td>
 * </tr>
 * <tr>
 * <td>Show the test generator GUI</td>
 * <td>{@link #showFrame()}</td>
 * </tr>
 * <tr>
 * <td>Parse all given files</td>
 * <td>{@link #validate(Collection, File, boolean)}</td>
 * </tr>
 * <tr>
 * <td>Parse specified file in the context of the given root directory</td>
 * <td>{@link #validate(File, File, boolean)}</td>
 * </tr>
 * <tr>
 * <td>Generate test files for the given files</td>
 * <td>{@link #generateJavaTests(File, Collection, File, boolean)}</td>
 * </tr>
 * <tr>
 * <td>Create a {@link Runnable} that may store a functions preconditions in
 * the form of a {@link Parameter} list</td>
 * <td>{@link #storeParameters(Class, FuncTest)}</td>
 * </tr>
 * <tr>
 * <td>React to root directory change</td>
 * <td>{@link #rootDirectoryChange(RootDirectoryChangeEvent)}</td>
 * </tr>
 * <tr>
 * <td>React to test directory change</td>
 * <td>{@link #testDirectoryChange(TestDirectoryChangeEvent)}</td>
 * </tr>
 * <tr>
 * <td>React to new file selection</td>
 * <td>{@link #fileSelectionChanged(SPESTCheckboxFileTree)}</td>
 * </tr>
 * <tr>
 * <td>React to the use of any of the three buttons</td>
 * <td>{@link #fireUserAction(ButtonControlEvent)}</td>
 * </tr>
 * </table>
 */
public class TestGeneratorHandler {
    /** Error message for receiving an invalid root directory path. */
    private static final String INVALID_ROOT_DIRECTORY =
            "The root directory must be a valid file path.";

    /**
     * Error message for receiving an invalid test output directory path.
     */
    private static final String INVALID_TEST_OUTPUT_DIRECTORY =
            "The test output directory must be a valid file path.";

    /** Error message for not setting a root directory path. */
    private static final String NO_ROOT_DIRECTORY =
            "The root directory is a required field.";

    /** Error message for not setting a test output directory path. */
    private static final String NO_TEST_DIRECTORY =
            "The test output directory  is a required field.";

    /** Error message for not selecting any files for testing. */
    private static final String NO_FILES_SELECTED =
            "At least one file must be selected to validate or generate test files.";

    /** Error message for not having any .class files in the source Directory */

    private static final String NO_CLASS_FILES =
            "No .class files were detected. Please verify that the project is compiled and that the root directory is correct.";

    /** Log event messages. */
    private static Logger logger =
            LoggerFactory.getLogger(TestGeneratorHandler.class);

    /** Primary test generator interface. */
    private TestGeneratorFrame testGeneratorFrame;

    /**
     * Service for submitting tasks to operate on multiple files at the same
     * time.
     */
    private ListeningExecutorService listeningExecutorService =
            MoreExecutors.listeningDecorator(Executors
                    .newFixedThreadPool(Runtime.getRuntime()
                            .availableProcessors()));

    /** Event distribution channels. */
    private EventBus eventBus = DataManagerFactory.getEventBus();

    /**
     * Set by setController and passed on to the frame in the same call.
     */
    private MainController mc;

    /**
     * Default constructor
     */
    public TestGeneratorHandler() {
        // The frame is created first so the window listener and the posted closing event both
        // refer to this window.
        testGeneratorFrame =
                new TestGeneratorFrame();
        testGeneratorFrame
                .addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        super.windowClosing(e);
                        // Posting the frame itself lets subscribers tell which window closed.
                        eventBus.post(new WindowClosingEvent<>(
                                testGeneratorFrame));
                    }
                });
        // Registration makes the @Subscribe methods below receive posts from the shared bus, so
        // from here a ButtonControlEvent can start validation or generation on this handler.
        eventBus.register(this);

    }

    /**
     * Sets the main controller used by the frame.
     * 
     * @param mc
     *            Main controller
     */
    public void
            setController(MainController mc) {
        this.mc = mc;
        // The frame receives the same controller, so handler and window work against one instance.
        testGeneratorFrame.setController(mc);
        logger.debug("Should be disabled buttons");
    }

    /**
     * Ensures that progress bar information is displayed on the proper JavaFX
     * node.
     * 
     * @param progress
     *            Progress bar
     * @param progressText
     *            Text describing the progress of a long running process
     */
    public void
            setProgressBar(ProgressBar progress, Text progressText) {
        // The frame keeps these JavaFX nodes and later uses them for reset, maximum and increment
        // calls.
        testGeneratorFrame.setProgressBar(progress, progressText);
    }

    /**
     * Shows the test generator frame.
     */
    public void
            showFrame() {
        testGeneratorFrame.setVisible(true);
    }

    /**
     * Ensures all provided files are valid based on the associated test
     * framework.
     * 
     * @param sources
     *            Source file paths collection
     * @param rootDirectory
     *            Source file base directory
     * @param contract
     *            Parse for contract if true
     */
    public void
            validate(
                    Collection<File> sources,
                    File rootDirectory,
                    boolean contract) {

        // The whole batch runs as one pool task, so the caller, often an event-bus subscriber,
        // returns at once while each file starts its own parse and validate chain.
        Runnable runnable =
                () -> {
                    // Resetting before setting the maximum keeps a previous run's count from
                    // carrying over.
                    testGeneratorFrame.resetProgressBar();
                    if (sources == null) {
                        logger.warn("Unable to validate due to null parameters");
                    } else {
                        if ((rootDirectory != null)
                                && rootDirectory.exists()) {
                            // The maximum is the collection size and each file increments once, in
                            // either onSuccess or onFailure; with three files the bar is full
                            // after three completions.
                            testGeneratorFrame.setProgressBarMaxValue(sources
                                    .size());
                            // The stream only starts futures; parsing and validation happen in
                            // pool tasks, so this loop ends before any file is validated.
                            sources
                                    .parallelStream()
                                    .filter(file -> file != null)
                                    .forEach(file -> {
                                                logger.debug("Validating: "
                                                        + file);
                                                ListenableFuture<Message<TestInformation>> listenableFuture =
                                                        validate(rootDirectory,
                                                                file,
                                                                contract);
                                                Futures.addCallback(
                                                        listenableFuture,
                                                        new FutureCallback<Message<TestInformation>>() {

                                                            @Override
                                                            public
                                                                    void
                                                                    onFailure(
                                                                            Throwable t) {
                                                                // Progress still advances on failure so the bar can
                                                                // reach its maximum even when a file cannot be
                                                                // validated.
                                                                logger.warn("Unable to finish validating: ",
                                                                        t);
                                                                testGeneratorFrame
                                                                        .incrementProgress();

                                                                testGeneratorFrame.fireAppendMessage("Unable to finish validating: "
                                                                        + file
                                                                        + "</br>");

                                                            }

                                                            @Override
                                                            public
                                                                    void
                                                                    onSuccess(
                                                                            Message<TestInformation> result) {
                                                                logger.debug("Successful validation: "
                                                                        + result
                                                                                .getParsedFile());
                                                                // Only files with problems produce a message; clean
                                                                // files only move the bar.
                                                                if (result
                                                                        .containsProblems()) {
                                                                    testGeneratorFrame
                                                                            .fireAppendMessage(result
                                                                                    .toString());
                                                                }
                                                                testGeneratorFrame
                                                                        .incrementProgress();
                                                            }

                                                        });

                                            });
                        } else {
                            // Reached when the root directory is null or does not exist; no
                            // progress maximum is set in this case.
                            testGeneratorFrame
                                    .fireInvalidRootDirectory(INVALID_ROOT_DIRECTORY);

                        }

                    }
                };

        listeningExecutorService.submit(runnable);
    }

    /**
     * Ensures the provided file is valid based on the associated test
     * framework.
     * 
     * @param rootDirectory
     *            Source file base directory
     * @param file
     *            Source file path
     * @param contract
     *            Parse for contract if true
     * @return A message wrapping a container and any potential parsing problems
     */
    public
            ListenableFuture<Message<TestInformation>>
            validate(
                    File rootDirectory,
                    File file,
                    boolean contract) {
        // Parsing is the first stage and runs on the pool; its message becomes the validator's
        // input.
        ListenableFuture<Message<ParserInformation>> parsingFuture =
                listeningExecutorService.submit(new AntlrParserService(file));

        // A new symbol table per call keeps the symbols of different files apart.
        SymbolTable symbolTable =
                new JavaSymbolTable();
        ReflexiveSupportServices reflexiveSupport =
                DataManagerFactory.getServiceManager()
                        .getReflexiveSupportService();

        // The function submits the validator as a second pool task, so validation starts only
        // after parsing has produced its message.
        AsyncFunction<Message<ParserInformation>, Message<TestInformation>> testInformationTransformation =
                input ->
                        listeningExecutorService
                                .submit(new AntlrValidatorService(rootDirectory,
                                        file,
                                        symbolTable,
                                        input));

        // Futures.transform chains the two stages; if parsing fails, the failure passes to the
        // returned future and the validator is never submitted.
        ListenableFuture<Message<TestInformation>> testInformationFuture =
                Futures
                        .transform(parsingFuture, testInformationTransformation);

        // This callback stores data derived from the file, while callers attach their own
        // callbacks to the same returned future; the shown code sets no order between them.
        Futures.addCallback(testInformationFuture,
                new FutureCallback<Message<TestInformation>>() {

                    @Override
                    public
                            void
                            onFailure(Throwable t) {
                        logger.warn("Unable to persist preconditions\n", t);

                    }

                    @Override
                    public void onSuccess(Message<TestInformation> result) {
                        String canonicalPath;
                        try {
                            // Canonical path resolution can throw IOException, which is only
                            // logged below and stops storage for this file.
                            canonicalPath =
                                    result.getData().getParsedFile()
                                            .getCanonicalPath();

                            // The class is looked up by the file's canonical path together with
                            // the imports found during validation.
                            ListenableFuture<Class<?>> clazzFuture =
                                    reflexiveSupport.getClassLoaderClass(
                                            canonicalPath,
                                            result.getData().getImports());
                            Futures.addCallback(clazzFuture,
                                    new FutureCallback<Class<?>>() {

                                        @Override
                                        public
                                                void
                                                onFailure(Throwable t) {
                                            logger.warn("Failed to store conditions");
                                        }

                                        @Override
                                        public void onSuccess(Class<?> clazz) {
                                            // All test cases of the class are stored in one task
                                            // keyed by the resolved Class.
                                            listeningExecutorService
                                                    .submit(storeFuncTests(clazz,
                                                            result.getData()
                                                                    .getFuncTests()));
                                            Collection<FuncTest> funcTests =
                                                    result.getData()
                                                            .getFuncTests();
                                            // Each function's parameters get their own pool task,
                                            // so storage for different functions can run
                                            // concurrently.
                                            funcTests
                                                    .parallelStream()
                                                    .forEach(
                                                            (funcTest) -> {
                                                                listeningExecutorService
                                                                        .submit(storeParameters(clazz,
                                                                                funcTest));

                                                            });

                                        }

                                    });
                        } catch (IOException e) {
                            logger.warn("Unable to retrieve the filepath for: "
                                    + result.getData().getParsedFile());
                        }

                    }

                });

        // Returned at once, before parsing has finished; results arrive only through callbacks.
        return testInformationFuture;
    }

    /**
     * Generate Java test files using Junit.
     * 
     * @param rootDirectory
     *            Test file base directory
     * @param files
     *            Test file paths
     * @param testOutputDirectory
     *            Generated test files base directory
     * @param contract
     *            Parse for contract if true
     */
    public
            void
            generateJavaTests(
                    File rootDirectory,
                    Collection<File> files,
                    File testOutputDirectory,
                    boolean contract) {

        // Generation runs as one pool task so the button handler returns immediately.
        listeningExecutorService
                .submit(() -> {
                    testGeneratorFrame.resetProgressBar();
                    // Two progress steps per file: one when validation succeeds, and one when the
                    // file is either rejected for problems or its writer task is submitted. With
                    // four files the maximum is eight; a file whose validation future fails adds
                    // neither step.
                    testGeneratorFrame.setProgressBarMaxValue(files.size() * 2);
                    // When started from a button, isGenerationReady has already rejected a missing
                    // root, so this branch only covers a null one.
                    if (rootDirectory == null) {
                        logger.warn("Unable to validate due to null parameters");
                    } else {
                        files.parallelStream().filter(file -> file != null)
                                .forEach((file) -> {
                                    ListenableFuture<Message<TestInformation>> listenableFuture =
                                            validate(rootDirectory,
                                                    file,
                                                    contract);

                                    Futures.addCallback(listenableFuture,
                                            new FutureCallback<Message<TestInformation>>() {

                                                @Override
                                                public
                                                        void
                                                        onFailure(Throwable t) {
                                                    logger.error("Failed to validate: "
                                                            + Throwables
                                                                    .getStackTraceAsString(t));
                                                }

                                                @Override
                                                public
                                                        void
                                                        onSuccess(
                                                                Message<TestInformation> result) {
                                                    // First of the two steps for this file.
                                                    testGeneratorFrame
                                                            .incrementProgress();

                                                    if (result
                                                            .containsProblems()) {
                                                        testGeneratorFrame
                                                                .fireAppendMessage(result
                                                                        .toString());

                                                        // Second step for a rejected file, so rejected files
                                                        // still count fully toward the maximum.
                                                        testGeneratorFrame
                                                                .incrementProgress();
                                                        logger.warn("Failed to generate test for: "
                                                                + result
                                                                        .getParsedFile());

                                                    } else {
                                                        try {
                                                            TestInformation testInformation =
                                                                    result.getData();
                                                            String sourceFilePath =
                                                                    testInformation
                                                                            .getParsedFile()
                                                                            .getCanonicalPath();
                                                            String rootDirectoryPath =
                                                                    testInformation
                                                                            .getRootDirectory()
                                                                            .getCanonicalPath();
                                                            Collection funcTests =
                                                                    testInformation
                                                                            .getFuncTests();
                                                            Collection imports =
                                                                    testInformation
                                                                            .getImports();

                                                            // The output directory is passed as given, while
                                                            // source and root paths are canonical.
                                                            String testDirectoryPath =
                                                                    testOutputDirectory
                                                                            .getPath();
                                                            // Writing is a further pool task; the step that
                                                            // follows counts its submission, not its completion.
                                                            listeningExecutorService
                                                                    .submit(new JavaTestWriterService(
                                                                            sourceFilePath,
                                                                            testDirectoryPath,
                                                                            rootDirectoryPath,
                                                                            imports,
                                                                            funcTests));
                                                            testGeneratorFrame.incrementProgress();
                                                        } catch (IOException e) {
                                                            // A path that cannot be resolved is logged and the
                                                            // file's second progress step is not counted.
                                                            logger.warn("Failed to determine the path of: "
                                                                    + result.getParsedFile());
                                                        }
                                                    }

                                                }
                                            });

                                });
                    }
                });
    }

    /**
     * Construct a {@link Runnable} that stores the test cases of a class.
     * 
     * @param clazz
     *            Class the test cases belong to
     * @param funcTests
     *            Test cases to store
     * @return Test case storing instance
     */
    private
            Runnable
            storeFuncTests(
                    Class<?> clazz,
                    Collection<FuncTest> funcTests) {
        // The manager is looked up when the task runs, not when the Runnable is built.
        return () -> {
            JCSManager<Class<?>, Collection<FuncTest>> funcTestManager =
                    DataManagerFactory.getFuncTestManager(FileType.JAVA);
            // Keyed by the Class object, so files resolving to the same class store under the same
            // key.
            funcTestManager.put(clazz, funcTests);
        };
    }

    /**
     * Construct a {@link Runnable} capable of setting a function's parameters.
     * 
     * @param clazz
     *            Contained function {@link Class} instance
     * @param funcTest
     *            Test cases used
     * @return Function {@link Parameter} setting instance.
     */
    public
            Runnable
            storeParameters(
                    Class<?> clazz,
                    FuncTest funcTest) {
        // All work happens inside the returned Runnable, on whichever thread runs it.
        return () -> {
            List<Parameter> parameters = funcTest.getParameters();
            // Parameter classes are derived from the declared parameters so the method can be
            // found by its signature among overloads.
            List<Class<?>> parameterClasses =
                    TypeUtiltiy.getParameterClasses(parameters);
            ReflexiveSupportServices reflexiveSupport =
                    DataManagerFactory.getServiceManager()
                            .getReflexiveSupportService();
            String identifier =
                    funcTest.getFunctionName();
            ListenableFuture<Map<String, Function>> futureFunctionTable =
                    null;
            Futures.addCallback(futureFunctionTable,
                    new FutureCallback<Map<String, Function>>() {

                        @Override
                        public
                                void
                                onFailure(Throwable t) {
                            logger.warn("Unable to retrieve function table",
                                    t);

                        }

                        @Override
                        public
                                void
                                onSuccess(Map<String, Function> functionTable) {
                            // The lookup uses the class, the function name and the parameter
                            // classes, so overloads sharing a name are told apart; an empty result
                            // leaves the table unchanged.
                            Optional<Method> methodOptional =
                                    ReflexiveSupportServices
                                            .getMethod(clazz,
                                                    identifier,
                                                    parameterClasses);
                            if (methodOptional.isPresent()) {
                                // The mangled name of the reflected method is the key into the
                                // function table.
                                String mangledName =
                                        ClassNameFormat
                                                .getMangledName(methodOptional.get());
                                Function function =
                                        functionTable.get(mangledName);
                                // A method with no entry in the table is skipped without a
                                // message.
                                if (function != null) {
                                    function.setParameters(parameters);
                                    function.setType(funcTest
                                            .getReturnType());

                                }

                            }
                        }

                    });
        };
    }

    /**
     * Checks the root directory in three steps and stops at the first failure: empty path, missing
     * path, then no .class file anywhere beneath it. Each failure shows its own message on the
     * frame and returns false, a result used when isValidationReady calls this method directly.
     */
    @Subscribe
    public
            boolean
            rootDirectoryChange(
                    RootDirectoryChangeEvent rootDirectoryChangeEvent) {
        if (rootDirectoryChangeEvent
                .getChangedInformation().getPath()
                .isEmpty()) {
            testGeneratorFrame
                    .fireNoRootDirectory(NO_ROOT_DIRECTORY);
            return false;

        } else if (!rootDirectoryChangeEvent
                .getChangedInformation().exists()) {
            testGeneratorFrame
                    .fireInvalidRootDirectory(INVALID_ROOT_DIRECTORY);
            return false;
        } else if (!isCompiled(rootDirectoryChangeEvent.getChangedInformation())) {
            testGeneratorFrame
                    .fireInvalidRootDirectory(NO_CLASS_FILES);
            return false;
        }

        return true;

    }

    /**
     * An empty path is accepted here because isGenerationReady checks for emptiness first and
     * shows its own message, so the only failure is a non-empty path that does not exist.
     */
    @Subscribe
    public
            boolean
            testDirectoryChange(TestDirectoryChangeEvent testDirectoryChangeEvent) {
        File file = testDirectoryChangeEvent.getChangedInformation();
        if (!file.getPath().isEmpty()
                && !file.exists()) {
            testGeneratorFrame
                    .fireInvalidTestDirectory(INVALID_TEST_OUTPUT_DIRECTORY);
            return false;
        }
        return true;

    }

    /**
     * A null or empty selection both produce the same message and a false result.
     */
    @Subscribe
    public
            boolean
            fileSelectionChanged(SPESTCheckboxFileTree tree) {
        Collection<File> selectedFiles =
                tree.getSelectedFiles();

        if ((selectedFiles == null)
                || selectedFiles.isEmpty()) {
            testGeneratorFrame
                    .fireNoFilesSelected(NO_FILES_SELECTED);
            return false;
        }

        return true;

    }

    /**
     * Handle any interaction with the main three buttons provided on the
     * interface.
     * 
     * @param buttonControl
     *            associated button control
     */
    @Subscribe
    public
            void
            fireUserAction(ButtonControlEvent buttonControl) {
        // Every input comes from the user information carried by the event, and the file tree is
        // rebuilt from the root path and the selected file list.
        UserInformation userInformation =
                buttonControl.getUserInformation();
        SPESTCheckboxFileTree tree = new SPESTCheckboxFileTree(
                new File(userInformation.getRootDirectoryPath()), userInformation.getSelectedFileList());

        File rootDirectory = new File(userInformation.getRootDirectoryPath());
        File testOutputDirectory =
                new File(userInformation.getTestDirectoryPath());
        boolean contract = userInformation.isContract();

        switch (buttonControl.getButtonControl()) {

        // shutdownNow interrupts running tasks and drops queued ones; a new pool of the same size
        // takes its place so later buttons still work. Callbacks read the field, so tasks they
        // submit afterwards go to the new pool.
        case CANCEL: {
            listeningExecutorService.shutdownNow();
            listeningExecutorService = MoreExecutors.listeningDecorator(Executors
                    .newFixedThreadPool(Runtime.getRuntime().availableProcessors()));
            break;
        }

        case VALIDATE: {

            // The readiness checks already show their own error messages on the frame, so the log
            // line is the only extra report.
            if (isValidationReady(tree, rootDirectory)) {
                Collection<File> selectedFiles =
                        tree.getSelectedFiles();
                validate(selectedFiles,
                        rootDirectory,
                        contract);
            } else {
                logger.warn("Failed to start validation: bad user data");
            }
            break;
        }

        case GENERATE: {

            // Generation needs a test output directory in addition to the validation checks.
            if (isGenerationReady(tree,
                    rootDirectory,
                    testOutputDirectory)) {
                Collection<File> selectedFiles =
                        tree.getSelectedFiles();
                generateJavaTests(rootDirectory,
                        selectedFiles,
                        testOutputDirectory,
                        contract);
            } else {
                logger.warn("Failed to start validation: bad user data");
            }
            break;
        }
        default: {
            break;
        }

        }
    }

    /**
     * Verify the {@link SPESTCheckboxFileTree} files and root directory path
     * are properly set for code parsing.
     * 
     * @param tree
     *            Tree containing selected files for parsing
     * @param rootDirectory
     *            Parent directory of all selected, parsed files
     * @return True if validation may start
     */
    private
            boolean
            isValidationReady(
                    SPESTCheckboxFileTree tree,
                    File rootDirectory) {
        // && short-circuits, so with no files selected the root directory is not checked and only
        // the selection message appears.
        return fileSelectionChanged(tree)
                && rootDirectoryChange(new RootDirectoryChangeEvent(
                        rootDirectory));
    }

    /**
     * Verify the {@link SPESTCheckboxFileTree} files, root directory path, and
     * test directory are properly set for java test file generation.
     * 
     * @param tree
     *            Tree containing selected files for parsing
     * @param rootDirectory
     *            Parent directory of all selected, parsed files
     * @param testOutputDirectory
     *            Parent directory of all test cases
     * @return True if generation may start
     */
    private
            boolean
            isGenerationReady(
                    SPESTCheckboxFileTree tree,
                    File rootDirectory,
                    File testOutputDirectory) {

        // An empty test path is caught first so the user sees the required-field message;
        // testDirectoryChange would accept an empty path.
        if (testOutputDirectory.getPath().isEmpty()) {
            testGeneratorFrame
                    .fireNoTestDirectory(NO_TEST_DIRECTORY);
            return false;
        }
        // Checks run in order: files, root directory, then existence of the test directory, with
        // each failure stopping the rest.
        return isValidationReady(tree, rootDirectory)
                && testDirectoryChange(new TestDirectoryChangeEvent(
                        testOutputDirectory));

    }

    /**
     * Find a {@link File} that is an class file.
     * 
     * @param source
     *            File or directory to search
     * @return True if the source is or contains a class file
     */
    private
            boolean isCompiled(File source) {
        // A directory counts as compiled if any entry at any depth does. Because of ||, once one
        // entry is true the remaining entries are not searched; for a root holding src/A.java and
        // bin/A.class, the result is true once bin/A.class is reached.
        boolean compiled =
                false;
        if (source.isDirectory()) {
            //does this directory contain class files in it
            File[] files = source.listFiles();
            // listFiles returns null when the directory cannot be listed, which is treated as
            // containing no class files.
            if (files != null) {
                for (File file : files) {
                    compiled = compiled || isCompiled(file);
                }
            }

            // Also false for an empty directory.
            return compiled;
        } else {
            //is this an class file since no directory, not recursive
            return (FileUtil.getFileNameExtension(source) != null)
                    && FileUtil.getFileNameExtension(source).equals("class");
        }
       
    }

}
