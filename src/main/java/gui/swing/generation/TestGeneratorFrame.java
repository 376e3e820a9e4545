package gui.swing.generation;

import gui.fx.generation.MainController;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.scene.control.ProgressBar;
import javafx.scene.text.Text;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The test generator's window: shows the messages (HTML) and the progress that {@link TestGeneratorHandler}
 * reports, and forwards them to SPEST's JavaFX window once it was given the window's controller
 * ({@link #setController(MainController)}) and progress nodes ({@link #setProgressBar(ProgressBar, Text)}).
 * The handler calls from its worker threads, so the Swing components are updated on the event dispatch thread
 * and the JavaFX nodes on the JavaFX application thread. When the progress reaches its maximum the window's
 * controls are enabled again.
 */
public class TestGeneratorFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** Log event messages. */
    private static Logger logger = LoggerFactory.getLogger(TestGeneratorFrame.class);

    /** Shows the messages. */
    private final JEditorPane messagePane = new JEditorPane("text/html", "");

    /** Shows the progress. */
    private final JProgressBar swingProgressBar = new JProgressBar();

    /** The HTML of every message received so far. */
    private final StringBuilder messages = new StringBuilder();

    private MainController controller;
    private ProgressBar progressBar;
    private Text progressText;

    /** Guards the progress and its maximum. */
    private final Object progressLock = new Object();
    private int progress;
    private int maxValue;

    /**
     * Lays out the message pane above the progress bar.
     */
    public TestGeneratorFrame() {
        super("SPEST Test Generator");
        messagePane.setEditable(false);
        swingProgressBar.setStringPainted(true);
        add(new JScrollPane(messagePane), BorderLayout.CENTER);
        add(swingProgressBar, BorderLayout.SOUTH);
        setSize(600, 400);
    }

    /**
     * @param controller
     *            controller of the JavaFX window the messages are written to and whose controls are enabled when
     *            the progress reaches its maximum
     */
    public void setController(MainController controller) {
        this.controller = controller;
    }

    /**
     * @param progressBar
     *            JavaFX progress bar showing the progress
     * @param progressText
     *            JavaFX text showing the progress as "done of maximum"
     */
    public void setProgressBar(ProgressBar progressBar, Text progressText) {
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    /**
     * Sets the progress and its maximum back to zero and empties the progress text.
     */
    public void resetProgressBar() {
        synchronized (progressLock) {
            progress = 0;
            maxValue = 0;
        }
        showProgress();
    }

    /**
     * @param maxValue
     *            number of steps of the work that begins
     */
    public void setProgressBarMaxValue(int maxValue) {
        synchronized (progressLock) {
            this.maxValue = maxValue;
        }
        showProgress();
    }

    /**
     * Counts one step of the work; the last step enables the window's controls again.
     */
    public void incrementProgress() {
        boolean done;
        synchronized (progressLock) {
            progress++;
            done = progress == maxValue;
        }
        showProgress();
        if (done) {
            logger.debug("Progress reached its maximum");
            if (controller != null) {
                Platform.runLater(() -> controller.setAllEnabled());
            }
        }
    }

    /**
     * @param message
     *            HTML to append to the messages
     */
    public void fireAppendMessage(String message) {
        appendMessage(message);
    }

    /**
     * @param message
     *            the root directory is not valid
     */
    public void fireInvalidRootDirectory(String message) {
        appendMessage(message + "<br>");
    }

    /**
     * @param message
     *            no root directory was given
     */
    public void fireNoRootDirectory(String message) {
        appendMessage(message + "<br>");
    }

    /**
     * @param message
     *            the test output directory is not valid
     */
    public void fireInvalidTestDirectory(String message) {
        appendMessage(message + "<br>");
    }

    /**
     * @param message
     *            no test output directory was given
     */
    public void fireNoTestDirectory(String message) {
        appendMessage(message + "<br>");
    }

    /**
     * @param message
     *            no file was selected
     */
    public void fireNoFilesSelected(String message) {
        appendMessage(message + "<br>");
    }

    /**
     * Shows the message in the message pane, each message on its own line, and, once a controller was given, in
     * the JavaFX window's console.
     */
    private void appendMessage(String message) {
        synchronized (messages) {
            messages.append("<div>").append(message).append("</div>");
        }
        SwingUtilities.invokeLater(() -> {
            synchronized (messages) {
                messagePane.setText("<html><body>" + messages + "</body></html>");
            }
        });
        if (controller != null) {
            Platform.runLater(() -> controller.consoleWrite(message));
        }
    }

    /**
     * Shows the current progress on the Swing progress bar and, once they were given, on the JavaFX nodes. The
     * values are read when the update runs, so the last update shows the last value.
     */
    private void showProgress() {
        SwingUtilities.invokeLater(() -> {
            synchronized (progressLock) {
                swingProgressBar.setMaximum(maxValue);
                swingProgressBar.setValue(progress);
            }
        });
        if (progressBar != null) {
            Platform.runLater(() -> {
                synchronized (progressLock) {
                    progressBar.setProgress(maxValue == 0 ? 0 : (double) progress / maxValue);
                    progressText.setText(maxValue == 0 ? "" : progress + " of " + maxValue);
                }
            });
        }
    }
}
