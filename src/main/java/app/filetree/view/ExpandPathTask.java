package app.filetree.view;

import java.util.regex.Pattern;

/**
 * Runs after a node has loaded its children and continues expanding toward the tree's selected
 * path.
 */
public class ExpandPathTask implements Runnable {
    public final TreeNodeView node;
    public final TreeNodeView child;

    public ExpandPathTask(TreeNodeView parent, TreeNodeView child) {
        super();
        this.node = parent;
        this.child = child;
    }

    public void run() {
        // Strips the parent prefix, so "/a/b/c" under parent "/a" becomes "b/c". Only the first
        // match, the prefix, is removed.
        this.child.expandPath(this.node.getTreeView().getSelectedPath()
                .replaceFirst(Pattern.quote(this.node.getPath() + "/"), ""));
    }

}
