/*
 * Names the window's three buttons, carried by a ButtonControlEvent.
 */
package gui.event;

public enum ButtonControl {
    VALIDATE,
    GENERATE,
    CANCEL
}
