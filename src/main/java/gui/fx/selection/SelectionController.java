package gui.fx.selection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.stage.Stage;
import javafx.util.StringConverter;

/**
 * Controller of the file selection dialog ({@code SelectionGUI.fxml}): a tree of the root directory's
 * sub-directories and {@code .java} files with a check box each, the saved selection checked. Checking a
 * directory checks everything under it. Confirm closes the dialog and keeps the checked files, Cancel closes it.
 */
public class SelectionController {

    @FXML
    TreeView<File> treeView;

    private ArrayList<File> savedFileList = new ArrayList<File>();
    private File rootDir;
    private Stage stage;
    private boolean selectionConfirmed;

    /**
     * @param savedFileList
     *            files checked when the tree opens
     */
    public void setSavedFileList(ArrayList<File> savedFileList) {
        this.savedFileList = savedFileList;
    }

    /**
     * @param rootDir
     *            directory whose sub-directories and {@code .java} files the tree shows
     */
    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Fills the tree from the root directory and checks the saved files.
     */
    public void initializeTreeView() {
        treeView.setCellFactory(CheckBoxTreeCell.forTreeView(
                item -> ((CheckBoxTreeItem<File>) item).selectedProperty(),
                new StringConverter<TreeItem<File>>() {
                    @Override
                    public String toString(TreeItem<File> item) {
                        return item.getValue().getName();
                    }

                    @Override
                    public TreeItem<File> fromString(String name) {
                        throw new UnsupportedOperationException("The tree's cells are not edited");
                    }
                }));
        CheckBoxTreeItem<File> root = createItem(rootDir);
        treeView.setRoot(root);
        for (CheckBoxTreeItem<File> item : getFileItems(root)) {
            if (savedFileList != null && savedFileList.contains(item.getValue())) {
                item.setSelected(true);
            }
        }
    }

    /**
     * @param stage
     *            the dialog's window, closed by Confirm and Cancel
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * @return true when the dialog was closed with Confirm
     */
    public boolean getSelectionConfirmed() {
        return selectionConfirmed;
    }

    /**
     * @return the checked files
     */
    public ArrayList<File> getFileList() {
        ArrayList<File> fileList = new ArrayList<File>();
        for (CheckBoxTreeItem<File> item : getFileItems((CheckBoxTreeItem<File>) treeView.getRoot())) {
            if (item.isSelected()) {
                fileList.add(item.getValue());
            }
        }
        return fileList;
    }

    public void confirmSelection(ActionEvent actionEvent) {
        selectionConfirmed = true;
        stage.close();
    }

    public void cancelSelection(ActionEvent actionEvent) {
        stage.close();
    }

    /**
     * Creates the item of a file or directory; a directory's item holds the items of its {@code .java} files and
     * of its sub-directories that hold any.
     */
    private CheckBoxTreeItem<File> createItem(File file) {
        CheckBoxTreeItem<File> item = new CheckBoxTreeItem<File>(file);
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    CheckBoxTreeItem<File> childItem = createItem(child);
                    if (!childItem.getChildren().isEmpty()) {
                        item.getChildren().add(childItem);
                    }
                } else if (child.getName().endsWith(".java")) {
                    item.getChildren().add(new CheckBoxTreeItem<File>(child));
                }
            }
            item.setExpanded(true);
        }
        return item;
    }

    /**
     * @return the items of the files under the given item
     */
    private List<CheckBoxTreeItem<File>> getFileItems(CheckBoxTreeItem<File> item) {
        List<CheckBoxTreeItem<File>> fileItems = new ArrayList<CheckBoxTreeItem<File>>();
        if (item.getValue().isFile()) {
            fileItems.add(item);
        }
        for (TreeItem<File> child : item.getChildren()) {
            fileItems.addAll(getFileItems((CheckBoxTreeItem<File>) child));
        }
        return fileItems;
    }
}
