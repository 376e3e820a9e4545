package gui.fx.selection;

import java.io.File;
import java.util.ArrayList;

import javafx.stage.Stage;

// SKELETON: issue 5 replaces this file
public class SelectionController {
    public void setSavedFileList(ArrayList<File> savedFileList) { throw new UnsupportedOperationException("SKELETON"); }
    public void setRootDir(File rootDir) { throw new UnsupportedOperationException("SKELETON"); }
    public void initializeTreeView() { throw new UnsupportedOperationException("SKELETON"); }
    public void setStage(Stage stage) { throw new UnsupportedOperationException("SKELETON"); }
    public boolean getSelectionConfirmed() { throw new UnsupportedOperationException("SKELETON"); }
    public ArrayList<File> getFileList() { throw new UnsupportedOperationException("SKELETON"); }
}
