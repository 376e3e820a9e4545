/*
 * JavaFX controller for a test-generation window: it holds a source directory, an output directory
 * and a list of selected files, restores and saves them through UserInformationSerializer, and
 * hands them to TestGeneratorHandler to validate or generate. initialize wires the shared event
 * bus. Each edit of the source field posts a RootDirectoryChangeEvent, and the cancel button posts
 * a cancel ButtonControlEvent. A WebView acts as a console: consoleWrite appends HTML to one
 * growing string and reloads the whole page, whose onload script scrolls to the bottom.
 * setAllDisabled and setAllEnabled flip the inputs while a job runs, and the cancel button is only
 * usable while the others are off.
 */
package gui.fx.generation;

import com.google.common.eventbus.EventBus;

import gui.event.ButtonControl;
import gui.event.ButtonControlEvent;
import gui.event.RootDirectoryChangeEvent;
import gui.fx.selection.SelectionController;
import gui.model.UserInformation;
import gui.swing.generation.TestGeneratorHandler;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Paint;
import javafx.scene.text.Text;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import manager.DataManagerFactory;

import support.UserInformationSerializer;

public class MainController implements Initializable {

    @FXML
    TextField sourceTextField;
    @FXML
    Button sourceSelectButton;
    @FXML
    TextField outputTextField;
    @FXML
    Button outputSelectButton;

    @FXML
    Button cancelButton;

    @FXML
    Button selectFilesButton;

    @FXML
    Button validateButton;

    @FXML
    Button generateTestButton;

    @FXML
    ProgressBar progressBar;

    @FXML
    Text progressText;

    @FXML
    WebView consoleView;

    @FXML
    AnchorPane anchorpane;

    private EventBus eventBus;
    /**
     * The console's whole HTML document. It starts as the autoscroll template and grows with each
     * consoleWrite, so written text lands after the template's closing html tag.
     */
    private String output;
    private WebEngine engine;

    private DirectoryChooser sourceDirChooser;
    private DirectoryChooser outputDirChooser;
    private Stage stage;
    /**
     * Replaced wholesale by the restored list or by the selection dialog's list, so the start
     * methods check it for null as well as for empty.
     */
    private ArrayList<File> selectedFileList;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Cancel stays off until setAllDisabled turns it on when a job starts.
        cancelButton.setDisable(true);
        selectedFileList = new ArrayList<File>();
        sourceDirChooser = new DirectoryChooser();
        outputDirChooser = new DirectoryChooser();
        sourceDirChooser.setTitle("Choose the location of your project");
        outputDirChooser.setTitle("Choose a test output directory");
        // Both choosers open at the process working directory.
        sourceDirChooser.setInitialDirectory(new File(System.getProperty("user.dir")));
        outputDirChooser.setInitialDirectory(new File(System.getProperty("user.dir")));
        consoleView.setContextMenuEnabled(false);
        anchorpane.setBorder(new Border(new BorderStroke(Paint.valueOf("#C8C8C8"), BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderWidths.DEFAULT)));
        engine = consoleView.getEngine();
        // JavaScript must be on, or the template's onload toBottom call would not run and the
        // console would not follow new output.
        engine.setJavaScriptEnabled(true);
        // Seeding output with the template makes every later reload carry the scroll script.
        output = loadAutoscrollScript();

        eventBus = DataManagerFactory.getEventBus();
        eventBus.register(this);
        // Fires on every change, including each keystroke and the restore in loadUserInformation.
        // A File is posted even when the text is not a directory.
        sourceTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                eventBus.post(new RootDirectoryChangeEvent(new File(newValue)));
            }
        });
        // Runs after the listener is attached, so a restored source path is also posted to the
        // bus.
        loadUserInformation();
        cancelButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Sends a snapshot of the current paths and file list along with the cancel
                // request.
                eventBus.post(new ButtonControlEvent(ButtonControl.CANCEL, getUserInformation()));
                // The reset is queued on the FX thread. It re-enables inputs, clears the bar and
                // empties the progress text.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        setAllEnabled();
                        progressBar.setProgress(0);
                        progressText.setText("");
                    }
                });
            }
        });

    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * If nothing is restored, the fields stay empty and the list stays the empty list from
     * initialize. Otherwise the list is whatever the stored information returns.
     */
    public void loadUserInformation() {
        UserInformation userInformation = UserInformationSerializer.getUserInformation();
        if (userInformation != null) {
            sourceTextField.setText(userInformation.getRootDirectoryPath());
            outputTextField.setText(userInformation.getTestDirectoryPath());
            selectedFileList = userInformation.getSelectedFileList();
        }

    }

    public void saveUserInformation() {
        UserInformationSerializer.serializeUserInformation(new UserInformation(sourceTextField.getText(), outputTextField.getText(), true, selectedFileList));
    }

    public void selectModuleDirectory(ActionEvent actionEvent) {
        // showDialog blocks and returns null on cancel, which leaves the field as it was.
        File dir = sourceDirChooser.showDialog(stage);
        if (dir != null) {
            sourceTextField.setText(dir.getAbsolutePath());
        }
    }

    public void selectOutputDirectory(ActionEvent actionEvent) {
        File dir = outputDirChooser.showDialog(stage);
        if (dir != null) {
            outputTextField.setText(dir.getAbsolutePath());
        }
    }

    /**
     * Text is raw HTML, so callers pass markup such as br tags. Each call reloads the full
     * document, so the cost grows with the console's length.
     */
    public void consoleWrite(String text) {
        output = output.concat(text);
        engine.loadContent(output);
    }

    private String loadAutoscrollScript() {
        StringBuilder html = new StringBuilder()
                .append("<html>");
        html.append("<head>");
        html.append("   <script language=\"javascript\" type=\"text/javascript\">");
        html.append("       function toBottom(){");
        html.append("           window.scrollTo(0, document.body.scrollHeight);");
        html.append("       }");
        html.append("   </script>");
        html.append("</head>");
        html.append("<body onload='toBottom()'>");
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Despite the name, cancel is enabled here; every other input is disabled.
     */
    public void setAllDisabled() {
        cancelButton.setDisable(false);
        selectFilesButton.setDisable(true);
        sourceSelectButton.setDisable(true);
        outputSelectButton.setDisable(true);
        validateButton.setDisable(true);
        generateTestButton.setDisable(true);
        sourceTextField.setDisable(true);
        outputTextField.setDisable(true);
    }

    public void setAllEnabled() {
        cancelButton.setDisable(true);
        selectFilesButton.setDisable(false);
        sourceSelectButton.setDisable(false);
        outputSelectButton.setDisable(false);
        validateButton.setDisable(false);
        generateTestButton.setDisable(false);
        sourceTextField.setDisable(false);
        outputTextField.setDisable(false);
    }

    public void selectTestFiles(ActionEvent actionEvent) {
        try {
            File root = new File(sourceTextField.getText());
            // The FXML is loaded before the directory check, so a load failure is reported by the
            // catch block.
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("SelectionGUI.fxml"));
            Parent selectionRoot = loader.load();
            SelectionController sc = loader.getController();
            if (root.isDirectory()) {
                sc.setSavedFileList(selectedFileList);
                sc.setRootDir(root);
                sc.initializeTreeView();
                Stage stage = new Stage();
                sc.setStage(stage);
                stage.setTitle("Select your files...");
                stage.setMinWidth(400);
                stage.setMinHeight(500);
                stage.setScene(new Scene(selectionRoot, 500, 600));
                stage.initModality(Modality.APPLICATION_MODAL);
                // Blocks until the modal dialog closes, so the lines below see its final state.
                stage.showAndWait();

                // Only a confirmed selection replaces the list; closing the dialog any other way
                // keeps the previous one.
                if (sc.getSelectionConfirmed()) {
                    selectedFileList = sc.getFileList();
                    if (selectedFileList.size() > 0) {
                        consoleWrite("<hr>");
                        consoleWrite("You have selected the following file(s): <br>");
                        // Sorts in place by File's natural pathname order before printing.
                        Collections.sort(selectedFileList);
                        for (int i = 0; i < selectedFileList.size(); i++) {
                            // Prints each path relative to the root, e.g. root /work/proj and file
                            // /work/proj/src/A.java gives /src/A.java.
                            consoleWrite(selectedFileList.get(i).getCanonicalPath().substring(root.getCanonicalPath().length()) + "<br>");
                        }
                        consoleWrite("<hr>");
                    } else {
                        consoleWrite("No files were selected!<br>");
                    }
                }
            } else {
                consoleWrite("Unable to open the specified source folder!<br>");
            }
        } catch (Exception e) {
            // Any exception, including from FXML loading or canonical path lookup, is printed and
            // echoed to the console.
            e.printStackTrace();
            consoleWrite("Unable to select the files: " + e + "<br>");
        }
    }

    public void startValidation(ActionEvent actionEvent) {
        File source = new File(sourceTextField.getText());
        Boolean validSource = source.isDirectory();
        Boolean validFileList = true;

        // Queued rather than run now. From an FX event handler it runs after this method returns,
        // so a later queued setAllEnabled still leaves the inputs enabled.
        Platform.runLater(() -> setAllDisabled());

        if (!validSource)
            consoleWrite("Invalid source directory.<br>");

        if (selectedFileList == null || selectedFileList.isEmpty()) {
            consoleWrite("No files were selected.<br>");
            validFileList = false;
        } else {
            for (File f : selectedFileList) {
                // Stops at the first entry that is not a regular file. Unlike startGeneration, it
                // does not name that file.
                if (!f.isFile()) {
                    validFileList = false;
                    break;
                }
            }
        }

        if (validSource && validFileList) {
            TestGeneratorHandler testgen = new TestGeneratorHandler();
            // The bar is reset before the handler takes it over. The handler also gets this
            // controller, so it can call back into the console and enable methods.
            progressBar.setProgress(0.0);
            testgen.setProgressBar(progressBar, progressText);
            testgen.setController(this);
            testgen.validate(selectedFileList, source, false);
        } else {
            // Re-enabling is queued after the disable above, so the inputs end up usable again.
            Platform.runLater(() -> setAllEnabled());
        }
    }

    public void startGeneration(ActionEvent actionEvent) {
        File source = new File(sourceTextField.getText());
        // Shadows the output field, so console output is unaffected here.
        File output = new File(outputTextField.getText());
        Boolean validSource = source.isDirectory();
        Boolean validOutput = output.isDirectory();
        Boolean validFileList = true;

        Platform.runLater(() -> setAllDisabled());

        // Re-tests the directory instead of reusing validSource; the result is the same unless the
        // folder changes between the two calls.
        if (!source.isDirectory())
            consoleWrite("Invalid source directory.<br>");

        if (!output.isDirectory())
            consoleWrite("Invalid output directory.<br>");

        if (selectedFileList == null || selectedFileList.isEmpty()) {
            consoleWrite("No files were selected.<br>");
            validFileList = false;
        } else {
            for (File f : selectedFileList) {
                if (!f.isFile()) {
                    consoleWrite("Encountered issue accessing this file: " + f.getAbsolutePath() + "<br>");
                    validFileList = false;
                    break;
                }
            }
        }

        // All three checks must pass. Every failing check has already written its own message, so
        // a run can show several.
        if (validSource && validOutput && validFileList) {
            TestGeneratorHandler testgen = new TestGeneratorHandler();
            progressBar.setProgress(0.0);
            testgen.setProgressBar(progressBar, progressText);
            testgen.setController(this);
            testgen.generateJavaTests(source, selectedFileList, output, false);
        } else {
            Platform.runLater(() -> setAllEnabled());
        }
    }

    public UserInformation getUserInformation() {
        // Builds a new snapshot from the current field text and list on each call.
        return new UserInformation(sourceTextField.getText(), outputTextField.getText(), true, selectedFileList);
    }

    public void clearConsole(ActionEvent actionEvent) {
        // Resets to the bare template. The empty write then reloads it, which clears the displayed
        // console.
        output = loadAutoscrollScript();
        consoleWrite("");
    }
}
