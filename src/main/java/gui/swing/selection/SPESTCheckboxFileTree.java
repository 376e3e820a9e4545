package gui.swing.selection;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A Swing tree of a root directory's sub-directories and {@code .java} files, all expanded, each shown with a
 * check box. Clicking a file checks or unchecks it; clicking a directory checks everything under it, or unchecks
 * it all when it was all checked. {@link #getSelectedFiles()} returns the checked files.
 */
public class SPESTCheckboxFileTree extends JTree {

    private static final long serialVersionUID = 1L;

    /** The checked files. */
    private final Set<File> checkedFiles = new HashSet<File>();

    /**
     * @param rootDirectory
     *            directory whose sub-directories and {@code .java} files the tree shows
     */
    public SPESTCheckboxFileTree(File rootDirectory) {
        // The whole tree is built before the superclass constructor runs, so createNode is static
        // and sees no instance state.
        super(createNode(rootDirectory));
        setCellRenderer(new CheckBoxRenderer());
        // Expanding a row inserts its children as new rows, so getRowCount grows during the loop
        // and every level ends up expanded.
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                TreePath path = getPathForLocation(event.getX(), event.getY());
                if (path != null) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                    // A partly checked directory counts as unchecked, so clicking it checks every
                    // file under it; only a fully checked one is cleared.
                    boolean checked = isChecked(node);
                    for (File file : getFiles(node)) {
                        if (checked) {
                            checkedFiles.remove(file);
                        } else {
                            checkedFiles.add(file);
                        }
                    }
                    // The renderer reads checkedFiles on each paint, and nothing else tells the
                    // tree the check state changed.
                    repaint();
                }
            }
        });
    }

    /**
     * @param rootDirectory
     *            directory whose sub-directories and {@code .java} files the tree shows
     * @param checked
     *            files shown checked
     */
    public SPESTCheckboxFileTree(File rootDirectory, Collection<File> checked) {
        this(rootDirectory);
        if (checked != null) {
            // Files not shown in the tree stay in the set but getSelectedFiles never returns them.
            checkedFiles.addAll(checked);
        }
    }

    /**
     * @return the checked files, in the tree's order
     */
    public Collection<File> getSelectedFiles() {
        List<File> selectedFiles = new ArrayList<File>();
        // Walking the tree in preorder gives the tree's display order and leaves out checked files
        // that are not in it.
        for (File file : getFiles((DefaultMutableTreeNode) getModel().getRoot())) {
            if (checkedFiles.contains(file)) {
                selectedFiles.add(file);
            }
        }
        return selectedFiles;
    }

    /**
     * Creates the node of a file or directory; a directory's node holds the nodes of its {@code .java} files and
     * of its sub-directories that hold any.
     */
    private static DefaultMutableTreeNode createNode(File file) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(file);
        // listFiles returns null for a non-directory or when listing fails; such a node stays a
        // leaf.
        File[] children = file.listFiles();
        if (children != null) {
            // Sorting by path makes the order repeatable; files and sub-directories are mixed by
            // name.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    DefaultMutableTreeNode childNode = createNode(child);
                    // A sub-directory with no .java file anywhere below it is dropped, so every
                    // shown directory below the root holds at least one file.
                    if (childNode.getChildCount() > 0) {
                        node.add(childNode);
                    }
                } else if (child.getName().endsWith(".java")) {
                    node.add(new DefaultMutableTreeNode(child));
                }
            }
        }
        return node;
    }

    /**
     * @return the files under the given node, the node's own file included
     */
    private List<File> getFiles(DefaultMutableTreeNode node) {
        List<File> files = new ArrayList<File>();
        Enumeration<?> nodes = node.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            File file = (File) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            // isFile asks the disk at call time, so directory nodes are skipped, and so is a file
            // deleted since the tree was built.
            if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * @return true when the node holds files and all of them are checked
     */
    private boolean isChecked(DefaultMutableTreeNode node) {
        List<File> files = getFiles(node);
        // A root with no files is never shown checked, and clicking it changes nothing.
        return !files.isEmpty() && checkedFiles.containsAll(files);
    }

    /**
     * Shows a node as a check box with its file's name.
     */
    private class CheckBoxRenderer implements TreeCellRenderer {

        /**
         * One check box is reused for every row, so each call must set its text and state anew.
         */
        private final JCheckBox checkBox = new JCheckBox();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row, boolean hasFocus) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            checkBox.setText(((File) node.getUserObject()).getName());
            // For a directory this walks its whole subtree on every paint of its row.
            checkBox.setSelected(isChecked(node));
            // Not opaque, so the tree's background and selection colour show through.
            checkBox.setOpaque(false);
            return checkBox;
        }
    }
}
