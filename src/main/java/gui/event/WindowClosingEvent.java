package gui.event;

/**
 * A window is closing.
 *
 * @param <T> the kind of window
 */
public class WindowClosingEvent<T> {

    private T window;

    public WindowClosingEvent(T window) {
        this.window = window;
    }
}
