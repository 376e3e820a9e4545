package gui.swing.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.fx.generation.MainController;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.scene.text.Text;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestGeneratorFrameTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test
        }
    }

    private static <T> T onFx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void progressReachingItsMaximumEnablesTheControls() throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("MainGUI.fxml"));
            MainController controller = onFx(() -> {
                loader.load();
                MainController mc = loader.getController();
                mc.setAllDisabled();
                return mc;
            });
            ProgressBar progressBar = (ProgressBar) loader.getNamespace().get("progressBar");
            Text progressText = (Text) loader.getNamespace().get("progressText");
            Button validateButton = (Button) loader.getNamespace().get("validateButton");
            TestGeneratorFrame frame = new TestGeneratorFrame();
            frame.setController(controller);
            frame.setProgressBar(progressBar, progressText);

            frame.resetProgressBar();
            frame.setProgressBarMaxValue(2);
            frame.incrementProgress();
            assertTrue(onFx(validateButton::isDisabled));
            assertEquals("1 of 2", onFx(progressText::getText));
            frame.incrementProgress();
            assertFalse(onFx(validateButton::isDisabled));
            assertEquals(1.0, onFx(progressBar::getProgress), 0.0);
            assertEquals("2 of 2", onFx(progressText::getText));
            frame.dispose();
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
