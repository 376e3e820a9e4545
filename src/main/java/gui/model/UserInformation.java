/*
 * Holds the user's settings as one Serializable value: both directories as paths, the contract
 * flag and the chosen files.
 */
package gui.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's settings: the project's root, the test output directory, the contract flag and the selected files.
 */
public class UserInformation implements Serializable {

    /**
     * Fixed, so settings saved earlier still read back while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String rootDirectoryPath;
    private String testDirectoryPath;
    private boolean contract;
    /**
     * An ArrayList, which serializes; the list is stored as given, not copied.
     */
    private ArrayList<File> selectedFileList;

    public UserInformation(String rootDirectoryPath, String testDirectoryPath, boolean contract,
                           ArrayList<File> selectedFileList) {
        this.rootDirectoryPath = rootDirectoryPath;
        this.testDirectoryPath = testDirectoryPath;
        this.contract = contract;
        this.selectedFileList = selectedFileList;
    }

    public String getRootDirectoryPath() {
        return rootDirectoryPath;
    }

    public String getTestDirectoryPath() {
        return testDirectoryPath;
    }

    public boolean isContract() {
        return contract;
    }

    public ArrayList<File> getSelectedFileList() {
        return selectedFileList;
    }
}
