/*
 * Checks that the selection tree under a root lists only Java files and folders holding them,
 * starts with the saved files checked, and adds a folder's files when that folder is checked.
 */
package gui.fx.selection;

import static gui.FxToolkit.onFx;
import static org.junit.Assert.assertEquals;

import gui.FxToolkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectionControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startToolkit() {
        FxToolkit.startToolkit();
    }

    @Test
    public void treeListsJavaFilesWithTheSavedSelectionChecked() throws Exception {
        File root = folder.getRoot();
        File a = new File(folder.newFolder("pkg"), "A.java");
        File b = folder.newFile("B.java");
        // newFolder gives only the directory, so the file inside it is created here.
        a.createNewFile();
        folder.newFile("notes.txt");
        folder.newFolder("empty");

        SelectionController controller = onFx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("SelectionGUI.fxml"));
            loader.load();
            SelectionController sc = loader.getController();
            // The saved list and the root are set before initializeTreeView, which builds the tree
            // from them.
            sc.setSavedFileList(new ArrayList<>(Arrays.asList(b)));
            sc.setRootDir(root);
            sc.initializeTreeView();
            return sc;
        });
        List<TreeItem<File>> children = controller.treeView.getRoot().getChildren();
        // B.java comes before the pkg folder; notes.txt and the empty folder must be absent.
        assertEquals(Arrays.asList(b, a.getParentFile()),
                children.stream().map(TreeItem::getValue).collect(Collectors.toList()));
        assertEquals(Arrays.asList(b), controller.getFileList());

        onFx(() -> {
            ((CheckBoxTreeItem<File>) children.get(1)).setSelected(true);
            return null;
        });
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(controller.getFileList()));
    }
}
