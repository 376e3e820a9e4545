package gui.event;

import gui.model.UserInformation;

/**
 * A click on one of the window's buttons, with the user's information at that moment.
 */
public class ButtonControlEvent {

    private ButtonControl buttonControl;
    private UserInformation userInformation;

    public ButtonControlEvent(ButtonControl buttonControl, UserInformation userInformation) {
        this.buttonControl = buttonControl;
        this.userInformation = userInformation;
    }

    public ButtonControl getButtonControl() {
        return buttonControl;
    }

    public UserInformation getUserInformation() {
        return userInformation;
    }
}
