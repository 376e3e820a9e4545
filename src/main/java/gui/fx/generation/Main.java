package gui.fx.generation;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts SPEST: shows the main window ({@code MainGUI.fxml}, controlled by {@link MainController}). Closing the
 * window saves the user's settings and ends the program, whose worker threads would otherwise keep it running.
 */
public class Main extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("MainGUI.fxml"));
        Parent root = loader.load();
        MainController controller = loader.getController();
        controller.setStage(stage);
        stage.setTitle("SPEST");
        stage.setScene(new Scene(root));
        stage.setOnCloseRequest(event -> {
            controller.saveUserInformation();
            Platform.exit();
            System.exit(0);
        });
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
