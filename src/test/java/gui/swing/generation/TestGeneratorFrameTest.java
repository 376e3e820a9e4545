/*
 * Drives the progress frame and the generator handler against a real main window loaded from FXML,
 * reading the progress bar, its text and the validate button from the loader's namespace. Each
 * test starts with the controls disabled and user.home in a temporary folder. Work on JavaFX
 * objects goes through onFx, and generation that ends later is awaited by polling.
 */
package gui.swing.generation;

import static gui.FxToolkit.onFx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.FxToolkit;
import gui.event.ButtonControl;
import gui.event.ButtonControlEvent;
import gui.event.RootDirectoryChangeEvent;
import gui.fx.generation.MainController;
import gui.model.UserInformation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.scene.text.Text;

import manager.DataManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The progress the handler reports through its frame reaches SPEST's window, and its end enables the window's
 * controls again. Needs a display (xvfb-run).
 */
public class TestGeneratorFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String userHome;
    private MainController controller;
    private ProgressBar progressBar;
    private Text progressText;
    private Button validateButton;

    @BeforeClass
    public static void startToolkit() {
        FxToolkit.startToolkit();
    }

    /**
     * Opens the window (without saved settings) with its controls disabled, as when work begins.
     */
    @Before
    public void openWindow() throws Exception {
        userHome = System.getProperty("user.home");
        // An empty home folder means the window loads without saved settings; restoreHome sets the
        // old value back after each test.
        System.setProperty("user.home", folder.newFolder("home").getPath());
        FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("MainGUI.fxml"));
        controller = onFx(() -> {
            loader.load();
            MainController mc = loader.getController();
            mc.setAllDisabled();
            return mc;
        });
        // load fills the namespace, so the controls can be looked up by their fx:id once onFx has
        // returned.
        progressBar = (ProgressBar) loader.getNamespace().get("progressBar");
        progressText = (Text) loader.getNamespace().get("progressText");
        validateButton = (Button) loader.getNamespace().get("validateButton");
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    @Test
    public void progressReachingItsMaximumEnablesTheControls() throws Exception {
        TestGeneratorFrame frame = new TestGeneratorFrame();
        frame.setController(controller);
        frame.setProgressBar(progressBar, progressText);

        // Reset and maximum come first; with a maximum of 2 the controls stay disabled after one
        // increment ("1 of 2") and are enabled again after the second, when progress reads 1.0.
        frame.resetProgressBar();
        frame.setProgressBarMaxValue(2);
        frame.incrementProgress();
        // Controls are read through onFx so they are read on the FX thread.
        assertTrue(onFx(validateButton::isDisabled));
        assertEquals("1 of 2", onFx(progressText::getText));
        frame.incrementProgress();
        assertFalse(onFx(validateButton::isDisabled));
        assertEquals(1.0, onFx(progressBar::getProgress), 0.0);
        assertEquals("2 of 2", onFx(progressText::getText));
        frame.dispose();
    }

    @Test
    public void validateAfterCancelChecksTheSelectedFiles() throws Exception {
        File root = folder.newFolder("project");
        File source = new File(root, "gui/sample/Counter.java");
        source.getParentFile().mkdirs();
        // The source and its compiled class from the test build are copied into the project under
        // the folder that matches the package gui.sample.
        Files.copy(new File("src/test/java/gui/sample/Counter.java").toPath(), source.toPath());
        Files.copy(new File("target/test-classes/gui/sample/Counter.class").toPath(),
                new File(root, "gui/sample/Counter.class").toPath());
        // The new root is announced on the shared event bus before the handler acts.
        DataManagerFactory.getEventBus().post(new RootDirectoryChangeEvent(root));
        TestGeneratorHandler handler = new TestGeneratorHandler();
        handler.setController(controller);
        handler.setProgressBar(progressBar, progressText);
        UserInformation user = new UserInformation(root.getPath(), "", false, new ArrayList<>(Arrays.asList(source)));

        // Cancel comes first, so validate must still work after a cancel; one selected file should
        // give "1 of 1".
        handler.fireUserAction(new ButtonControlEvent(ButtonControl.CANCEL, user));
        handler.fireUserAction(new ButtonControlEvent(ButtonControl.VALIDATE, user));
        // Polls up to 100 times at 100 ms, about ten seconds, until the validate button is enabled
        // again.
        for (int wait = 0; wait < 100 && onFx(validateButton::isDisabled); wait++) {
            Thread.sleep(100);
        }
        assertEquals("1 of 1", onFx(progressText::getText));
    }

    @Test
    public void generationFillsTheBarAndEnablesTheControls() throws Exception {
        File root = new File("src/test/java");
        File output = folder.newFolder("output");
        DataManagerFactory.getEventBus().post(new RootDirectoryChangeEvent(root));
        TestGeneratorHandler handler = new TestGeneratorHandler();
        handler.setController(controller);
        handler.setProgressBar(progressBar, progressText);

        // A run for the one Counter source is expected to end at "2 of 2" and to write
        // CounterTest.java under the output folder in the same package path.
        handler.generateJavaTests(root, Arrays.asList(new File(root, "gui/sample/Counter.java")), output, false);
        File testFile = new File(output, "gui/sample/CounterTest.java");
        // Waits up to about ten seconds until the controls are enabled and the test file exists.
        for (int wait = 0; wait < 100 && (onFx(validateButton::isDisabled) || !testFile.isFile()); wait++) {
            Thread.sleep(100);
        }
        assertFalse(onFx(validateButton::isDisabled));
        assertEquals("2 of 2", onFx(progressText::getText));
        assertTrue(testFile.isFile());
    }
}
