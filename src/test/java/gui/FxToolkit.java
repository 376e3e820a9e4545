/*
 * Starts the JavaFX platform once and runs callables on its application thread, blocking up to ten
 * seconds for their result.
 */
package gui;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * The JavaFX toolkit for the window's tests.
 */
public class FxToolkit {

    public static void startToolkit() {
        try {
            // A repeated startup throws IllegalStateException, caught below, so every test class
            // may call this.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test
        }
    }

    public static <T> T onFx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }
}
