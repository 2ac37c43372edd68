package app.filetree.view;

/**
 * Receives the path of the node selected in the tree.
 */
public interface TreeViewListener {
    void onNodeSelected(String path);
}
