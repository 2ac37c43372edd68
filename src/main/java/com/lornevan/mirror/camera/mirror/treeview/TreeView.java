/*
 * Shows a vertical stack of TreeNodeView roots and keeps at most one selected node, marked by
 * swapping the background of its name view. Selection runs from notifyNodeSelected through
 * setSelectedNode, which moves the highlight, and then on to the registered TreeViewListener as
 * the node's path. expandPath opens a target folder by matching it against each root and handing
 * the rest of the path down to that root. selectedNode and selectedPath are kept apart, and
 * setSelectedPath changes the node only when given null.
 */
package com.lornevan.mirror.camera.mirror.treeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lornevan.mirror.camera.R;

import app.filetree.view.TreeNodeView;
import app.filetree.view.TreeViewListener;

import java.util.ArrayList;

public class TreeView extends LinearLayout {
    public String[] labels;
    public TreeNodeView[] rootNodes;
    public String[] paths;
    public ArrayList<String> whiteList = null;
    public String defaultPath;
    public TreeNodeView selectedNode = null;
    public String selectedPath = "";
    public boolean shouldListOnlyOnOpen = true;
    public Context context;
    public TreeViewListener treeListener;
    public ArrayList<String> pendingPaths = null;

    /**
     * The highlight moves before the listener is called, so a listener reading getSelectedNode
     * already sees the new node. The listener receives only the node's path; with no listener set,
     * only the highlight changes.
     */
    public void notifyNodeSelected(TreeNodeView treeNodeView, ArrayList<String> arrayList) {
        this.setSelectedNode(treeNodeView);
        if (this.getTreeListener() != null) {
            this.getTreeListener().onNodeSelected(treeNodeView.getPath());
        }
    }

    /**
     * A non-null path is only stored and leaves the highlighted node as it is, while null also
     * removes the highlight and forgets the node.
     */
    public void setSelectedPath(String string2) {
        this.selectedPath = string2;
        if (string2 == null) {
            if (this.selectedNode != null) {
                this.selectedNode.getNameView().setBackgroundDrawable(null);
            }
            this.selectedNode = null;
        }
    }

    @SuppressLint({"WrongConstant"})
    public TreeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // 1 is LinearLayout.VERTICAL, so roots stack top to bottom; passing the raw int is why the
        // lint warning is suppressed.
        this.setOrientation(1);
    }

    /**
     * Does nothing while rootNodes is null. Every root whose path matches or is a parent folder of
     * the target is expanded, not just the first.
     */
    public void expandPath(final String string2) {
        if (this.rootNodes != null) {
            // Makes the target end in a slash, e.g. "/sdcard/DCIM" becomes "/sdcard/DCIM/", so the
            // exact-match test below succeeds only for a root path that itself ends in a slash.
            String string3 = string2.endsWith("/") ? string2 : new StringBuilder(String.valueOf(string2)).append("/").toString();
            for (int i = 0; i < this.rootNodes.length; ++i) {
                if (string3.equals(this.rootNodes[i].getPath())) {
                    this.rootNodes[i].expand(null);
                    this.rootNodes[i].setExpanded(true);
                    continue;
                }
                // A root counts as a parent when the target begins with its path plus a slash:
                // root "/sdcard" takes "/sdcard/DCIM/", but "/sdcardX/" is rejected.
                if (!string3.startsWith(this.rootNodes[i].getPath() + "/")) continue;
                final TreeNodeView treeNodeView = this.rootNodes[i];
                // Path left after the root path and its slash, relative to that root, e.g. "DCIM/"
                // in the example above.
                final String string4 = string3.substring(this.rootNodes[i].getPath().length() + 1);
                // The descent into the remainder is left to this callback on the root's expand,
                // which reaches the node and remainder through final copies.
                this.rootNodes[i].expand(new Runnable(){

                    @Override
                    public void run() {
                        treeNodeView.expandPath(string4);
                    }
                });
                this.rootNodes[i].setExpandedWithCallback(true, null);
            }
            return;
        }
    }

    /**
     * The old node's background is cleared before it is replaced, so at most one node shows the
     * selected drawable; passing null just removes the current highlight.
     */
    public void setSelectedNode(TreeNodeView treeNodeView) {
        if (this.selectedNode != null) {
            this.selectedNode.getNameView().setBackgroundDrawable(null);
        }
        this.selectedNode = treeNodeView;
        if (this.selectedNode != null) {
            this.selectedNode.getNameView().setBackgroundResource(R.drawable.tree_selected_node_bg);
        }
    }

    public TreeNodeView[] getRootNodes() {
        return this.rootNodes;
    }

    public TreeNodeView getSelectedNode() {
        return this.selectedNode;
    }

    public String getSelectedPath() {
        return this.selectedPath;
    }

    public boolean getShouldListOnlyOnOpen() {
        return this.shouldListOnlyOnOpen;
    }

    public TreeViewListener getTreeListener() {
        return this.treeListener;
    }

    public void setShouldListOnlyOnOpen(boolean bl) {
        this.shouldListOnlyOnOpen = bl;
    }

    public void setTreeListener(TreeViewListener treeSelectionListener) {
        this.treeListener = treeSelectionListener;
    }
}
