/*
 * Carries the test output directory the user chose, held as the event's one file.
 */
package gui.event;

import java.io.File;

/**
 * The user changed a directory.
 */
public class TestDirectoryChangeEvent {

    private File changedInformation;

    public TestDirectoryChangeEvent(File changedInformation) {
        this.changedInformation = changedInformation;
    }

    public File getChangedInformation() {
        return changedInformation;
    }
}
