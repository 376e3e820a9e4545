package gui.swing.generation;

import gui.fx.generation.MainController;

import javafx.scene.control.ProgressBar;
import javafx.scene.text.Text;

import javax.swing.JFrame;

// SKELETON: issue 5 replaces this file
public class TestGeneratorFrame extends JFrame {
    public void setController(MainController controller) { throw new UnsupportedOperationException("SKELETON"); }
    public void setProgressBar(ProgressBar progressBar, Text progressText) { throw new UnsupportedOperationException("SKELETON"); }
    public void resetProgressBar() { throw new UnsupportedOperationException("SKELETON"); }
    public void setProgressBarMaxValue(int maxValue) { throw new UnsupportedOperationException("SKELETON"); }
    public void incrementProgress() { throw new UnsupportedOperationException("SKELETON"); }
    public void fireAppendMessage(String message) { throw new UnsupportedOperationException("SKELETON"); }
    public void fireInvalidRootDirectory(String message) { throw new UnsupportedOperationException("SKELETON"); }
    public void fireNoRootDirectory(String message) { throw new UnsupportedOperationException("SKELETON"); }
    public void fireInvalidTestDirectory(String message) { throw new UnsupportedOperationException("SKELETON"); }
    public void fireNoTestDirectory(String message) { throw new UnsupportedOperationException("SKELETON"); }
    public void fireNoFilesSelected(String message) { throw new UnsupportedOperationException("SKELETON"); }
}
