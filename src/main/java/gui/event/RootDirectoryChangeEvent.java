/*
 * Carries the root directory the user chose; ServiceManager, registered on the shared bus, keeps
 * it for its reflexive services.
 */
package gui.event;

import java.io.File;

/**
 * The user changed a directory.
 */
public class RootDirectoryChangeEvent {

    private File changedInformation;

    public RootDirectoryChangeEvent(File changedInformation) {
        this.changedInformation = changedInformation;
    }

    public File getChangedInformation() {
        return changedInformation;
    }
}
