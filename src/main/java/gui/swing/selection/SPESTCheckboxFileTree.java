package gui.swing.selection;

import java.io.File;
import java.util.Collection;

import javax.swing.JTree;

// SKELETON: issue 5 replaces this file
public class SPESTCheckboxFileTree extends JTree {
    public Collection<File> getSelectedFiles() { throw new UnsupportedOperationException("SKELETON"); }
}
