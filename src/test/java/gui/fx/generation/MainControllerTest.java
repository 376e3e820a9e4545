/*
 * Checks that the main window fills its fields from the saved user settings when loaded, and that
 * edits saved from one window come back in a newly loaded one. user.home points at a temporary
 * folder for the test and is restored in the finally block.
 */
package gui.fx.generation;

import static gui.FxToolkit.onFx;
import static org.junit.Assert.assertEquals;

import gui.FxToolkit;
import gui.model.UserInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.fxml.FXMLLoader;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.UserInformationSerializer;

public class MainControllerTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * The FX platform must be running before any FXML is loaded.
     */
    @BeforeClass
    public static void startToolkit() {
        FxToolkit.startToolkit();
    }

    private MainController openWindow() throws Exception {
        return onFx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("MainGUI.fxml"));
            loader.load();
            return loader.getController();
        });
    }

    @Test
    public void settingsAreSavedAndRestored() throws Exception {
        String userHome = System.getProperty("user.home");
        // The settings are expected under user.home, so it is redirected before anything is
        // serialized; the finally block puts the old value back for later tests.
        System.setProperty("user.home", home.getRoot().getPath());
        try {
            ArrayList<File> selection = new ArrayList<>(Arrays.asList(new File("/project/src/A.java")));
            UserInformationSerializer.serializeUserInformation(
                    new UserInformation("/project", "/tests", true, selection));
            MainController first = openWindow();
            assertEquals("/project", first.sourceTextField.getText());
            assertEquals("/tests", first.outputTextField.getText());
            // Text edits and the save run on the FX thread, as JavaFX controls require.
            onFx(() -> {
                first.sourceTextField.setText("/other");
                first.outputTextField.setText("/output");
                first.saveUserInformation();
                return null;
            });

            // A second window, loaded fresh, must show the paths saved by the first, and the file
            // selection written at the start must survive the save unchanged.
            UserInformation restored = openWindow().getUserInformation();
            assertEquals("/other", restored.getRootDirectoryPath());
            assertEquals("/output", restored.getTestDirectoryPath());
            assertEquals(selection, restored.getSelectedFileList());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
