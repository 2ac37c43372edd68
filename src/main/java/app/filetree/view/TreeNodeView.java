/*
 * Shows one folder of a tree as a row with an arrow and a name, above an indented container of
 * child nodes, and keeps that row in step with the disk and with the tree view's selection.
 * setPath builds the row through buildView, which also ties the node to a shared FileObserver in
 * FileWatchRegistry. A file event posts buildView again, which then only reloads the children.
 * loadChildren replaces the child nodes with new ones when a listing for this path arrives.
 * expand, expandPath and the click listeners open nodes and write the selected path back to the
 * tree view.
 */
package app.filetree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.FileObserver;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.folderselectionlibrary.FolderSelectionActivity;
import com.lornevan.mirror.camera.mirror.treeview.TreeView;

import app.filetree.watch.DirectoryListListener;
import app.filetree.watch.FileEntry;
import app.filetree.watch.FileEventListener;
import app.filetree.watch.FileWatchRegistry;

import d.c.b.a.e.o.n;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unused" })
public class TreeNodeView extends LinearLayout implements FileEventListener {
    public ImageView arrowView;
    public TextView nameView;
    public LinearLayout childContainer;

    // True while childContainer is shown; it is changed only through setExpandedWithCallback.
    public boolean expanded = false;
    public String name = "";
    // Allowed child names in lower case, since listed names are lowercased before the check; null
    // lets every folder through.
    public ArrayList<String> whiteList = null;
    public TreeNodeView parentNode = null;
    // Full path of the folder. It is set only through setPath, which builds the view at once.
    public String path = "";
    // When true, a listing that arrives while the node is closed leaves the old children in place.
    // When false, children are rebuilt on every listing for this path.
    public boolean listOnlyOnOpen = false;
    public TreeView treeView = null;
    // The same object as this, set in the constructor; the inner classes use it to pass the node
    // on.
    public TreeNodeView selfNode = null;
    public Context context;

    public int getChildNodeCount() {
        return childContainer.getChildCount();
    }

    public String getName() {
        return name;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TreeNodeView getParentNode() {
        return parentNode;
    }

    public String getPath() {
        return path;
    }

    public boolean getShouldListOnlyOnOpen() {
        return listOnlyOnOpen;
    }

    public TreeView getTreeView() {
        return treeView;
    }

    public TreeNodeView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        selfNode = this;
    }

    // An arrow click only opens or closes the node; unlike a name click, it does not change the
    // selection.
    public class ToggleClickListener implements OnClickListener {
        public void onClick(View view) {
            TreeNodeView.this.setExpanded(!expanded);
        }
    }

    // The first build uses this only to show or hide the arrow, without making child nodes;
    // listings for any other path are ignored.
    public class VisibilityListener implements DirectoryListListener {
        public void onChildrenLoaded(String path, final ArrayList<FileEntry> entries) {
            if (path.equals(getPath())) {
                arrowView.post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {
                        arrowView.setVisibility(
                                entries.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }
        }
    }

    // Acts only when the state changes, so a callback passed for the current state is dropped.
    // When opening, the callback runs after the listing only in list-on-open mode; otherwise it is
    // dropped.
    public void setExpandedWithCallback(boolean expanded, final Runnable callback) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            // Before buildView has made the container, only the flag changes.
            if (childContainer != null) {
                childContainer.setVisibility(expanded ? VISIBLE : GONE);
                if (arrowView != null) {
                    arrowView.setImageResource(expanded ? R.drawable.arrow_open
                            : R.drawable.arrow_closed);
                }
            }
            if (expanded) {
                if (getShouldListOnlyOnOpen()) {
                    loadChildren(callback);
                }
            }
        }
    }

    public void setExpanded(boolean expanded) {
        this.setExpandedWithCallback(expanded, null);
    }

    // The cast holds because loadChildren adds only TreeNodeView objects to the container.
    public TreeNodeView getChildNode(int index) {
        return ((TreeNodeView) childContainer.getChildAt(index));
    }

    // Clicking the node that is already selected toggles it and reports the selection again.
    // Clicking any other node opens and selects it through expand, and never closes it.
    public class NodeClickListener implements OnClickListener {
        public void onClick(View view) {
            if (getTreeView().getSelectedPath() != null
                    && getTreeView().getSelectedPath().equals(getPath())) {
                TreeNodeView.this.getTreeView().setSelectedNode(TreeNodeView.this.selfNode);
                TreeNodeView.this.setExpanded(!expanded);
                if (getTreeView( ) != null) {
                    if (getTreeView().getTreeListener() != null) {
                    	getTreeView().notifyNodeSelected(TreeNodeView.this.selfNode, TreeNodeView.this.whiteList);
                    }
                }
            } else {
                TreeNodeView.this.expand(null);
            }
        }
    }

    // Opens the node if needed, makes it the selected path and tells the tree listener. If the
    // node was closed, the callback runs after the children are listed; if it was already open,
    // the callback runs at once.
    public void expand(final Runnable callback) {
        boolean doCallback = false;
        if (!expanded) {
            // setExpanded may already start loading children; the second load below then runs with
            // the callback, in either listing mode.
            setExpanded(true);
            loadChildren(callback);
        } else {
            doCallback = true;
        }
        getTreeView().setSelectedPath(getPath());
        if (getTreeView( ) != null) {
            if (getTreeView().getTreeListener() != null) {
                getTreeView().notifyNodeSelected(this, whiteList);
            }
        }
        if (doCallback) {
            if (callback != null) {
                callback.run();
            }
        }
    }

    // Passes this folder's path, the white list and a listener to n.listFolders. When that
    // listener gets a listing for this path, the rebuild is posted to the container, so it runs on
    // the view's thread rather than inside this call.
    public final void loadChildren(final Runnable callback) {
        final int childCount = childContainer.getChildCount();
        n.listFolders(
                getContext(),
                path,
                2,
                whiteList,
                new DirectoryListListener() {
                    @SuppressLint("WrongConstant")
                    public void onChildrenLoaded(
                            String path,
                            final ArrayList<FileEntry> entries) {
                        if (path.equals(getPath())) {
                            childContainer.post(new Runnable() {
                                public void run() {
                                    // In list-on-open mode, a listing that arrives while the node
                                    // is closed keeps the old children; the arrow update and the
                                    // callback below still run.
                                    if (!getShouldListOnlyOnOpen() || expanded) {
                                        // The old nodes leave the tree, and so stop listening.
                                        for (int c = 0; c < getChildNodeCount(); c++) {
                                            getChildNode(c).stopListening();
                                        }
                                        childContainer.removeAllViews();
                                        for (int i = 0; i < entries.size(); i++) {
                                            // Names are lowercased before the lookup, so
                                            // white-list entries must be lower case to match: an
                                            // entry "Camera" never matches a folder named Camera.
                                            if (whiteList == null
                                                    || whiteList
                                                            .contains(entries
                                                                    .get(i).name
                                                                    .toLowerCase())) {
                                                boolean childListOnlyOnOpen = getShouldListOnlyOnOpen();
                                                // setPath builds the child at once and the build
                                                // shows its name, so the name and other fields are
                                                // set before it.
                                                TreeNodeView node = new TreeNodeView(TreeNodeView.this.context);
                                                node.setShouldListOnlyOnOpen(childListOnlyOnOpen);
                                                node.setTreeView(getTreeView());
                                                node.setName(entries.get(i).name);
                                                node.setPath(entries.get(i).path);
                                                // The white list is not handed down, so each child
                                                // lists all of its own folders.
                                                node.setParentNode(selfNode);
                                                childContainer.addView(node);
                                                // Children on the way to the selected path are
                                                // opened so the selection stays visible; whole
                                                // names count, so "/a/b" is not on the way to
                                                // "/a/bc".
                                                if((getTreeView().getSelectedPath() + "/")
                                                        .startsWith(entries.get(i).path + "/")) {
                                                    // A fresh node is closed, so this opens it. The
                                                    // ExpandPathTask then runs only in list-on-open
                                                    // mode, once that child's listing is in, to carry
                                                    // the selected path further down.
                                                    node.setExpandedWithCallback(
                                                        true,
                                                        new ExpandPathTask(TreeNodeView.this, node));
                                                }
                                            }
                                        }
                                        // The arrow image follows the container's visibility once
                                        // the children have been rebuilt.
                                        arrowView.setImageResource(childContainer.getVisibility() == VISIBLE ? R.drawable.arrow_open : R.drawable.arrow_closed);
                                    }
                                    // This runs whether or not children were rebuilt, and hides
                                    // the arrow for an empty listing.
                                    arrowView.setVisibility(entries.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                                    if (callback != null) {
                                        callback.run();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    // Takes a path relative to this node, such as "b/c". It finds the first child named "b" and
    // expands it; when that child's expand callback runs, the walk continues from that child with
    // "c". If no child matches, or the children are not loaded yet, nothing happens.
    public void expandPath(String path) {
        for (int i = 0; i < getChildNodeCount(); i++) {
            String name = getChildNode(i).getName();
            String nextParse = path.split("/")[0];
            if (name.equals(nextParse)) {
                // A segment with no slash is the last one; the empty rest ends the walk in the
                // callback.
                final String nextPath = path.contains("/")
                        ? path.substring(path.indexOf("/") + 1) : "";
                final TreeNodeView child = getChildNode(i);
                child.expand(new Runnable() {
                    public void run() {
                        if (!nextPath.equals("")) {
                            child.expandPath(nextPath);
                        }
                    }

                });
                return;
            }
        }
    }

    // Lets onFileEvent post a rebuild onto the view's thread.
    public class BuildViewRunnable implements Runnable {
        public void run() {
            TreeNodeView.runBuildView(TreeNodeView.this);
        }
    }

    public static void runBuildView(TreeNodeView view) {
        view.buildView();
    }

    // The first call builds the row and the hidden child container, and asks for a listing only to
    // set the arrow's visibility. Later calls, such as after a file event, just reload the
    // children. Both then refresh the name, icon and arrow image, and make sure the node is
    // registered for file events on its path.
    @SuppressLint("WrongConstant")
	public final void buildView() {
        if (this.nameView != null && childContainer != null) {
            loadChildren(null);
        } else {
            removeAllViews();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            arrowView = new ImageView(context);
            // The arrow stays hidden until VisibilityListener sees a non-empty listing.
            arrowView.setVisibility(View.INVISIBLE);
            arrowView.setOnClickListener(new ToggleClickListener());
            linearLayout.addView(arrowView);
            nameView = new TextView(context);
            nameView.setSingleLine();
            nameView.setTextColor(Color.BLACK);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tree_text_size));
            nameView.setPadding(5, 0, 0, 0);
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            // The tag lets code holding the name view get back to this node.
            nameView.setTag(this);
            nameView.setOnClickListener(new NodeClickListener());
            linearLayout.addView(nameView);
            addView(linearLayout);
            childContainer = new LinearLayout(context);
            childContainer.setOrientation(VERTICAL);
            // The left padding of 30 indents each level of children under its parent.
            childContainer.setPadding(30, 0, 0, 0);
            childContainer.setVisibility(GONE);
            setExpanded(expanded);
            n.listFolders(
                    getContext(),
                    path,
                    2,
                    whiteList,
                    new VisibilityListener());
            addView(childContainer);
        }
        nameView.setText(name);
        Drawable iconDrawable = getResources().getDrawable(R.drawable.folder);

        nameView.setCompoundDrawablesWithIntrinsicBounds(
                iconDrawable, null, null, null);
        arrowView
                .setImageResource(expanded ? R.drawable.arrow_open
                        : R.drawable.arrow_closed);
        // One shared observer per path; every node showing that path is notified.
        if (!FileWatchRegistry.listenersByPath.containsKey(path)) {
            FileWatchRegistry.listenersByPath
                    .put(path, new ArrayList<FileEventListener>());
            // The path is passed both as the path to watch and as the key that PathWatcher uses to
            // find listeners.
            FileObserver watcher = new FileWatchRegistry.PathWatcher(path,
                    FileObserver.MODIFY | FileObserver.CLOSE_WRITE
                            | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                            | FileObserver.CREATE | FileObserver.DELETE
                            | FileObserver.DELETE_SELF, path);
            // Kept in the static list so the observer stays referenced while it watches.
            FileWatchRegistry.observers.add(watcher);
            watcher.startWatching();
        }
        // Every rebuild reaches this point again; the check keeps the node from being added twice
        // and notified twice per event.
        if (!FileWatchRegistry.listenersByPath.get(path).contains(selfNode)) {
            FileWatchRegistry.listenersByPath.get(path).add(selfNode);
        }
        getNameView().setBackgroundResource(R.drawable.tree_selected_node_bg);
        getNameView().setBackgroundDrawable(null);
    }

    // Removes this node and the nodes below it from the file event listeners.
    public void stopListening() {
        ArrayList<FileEventListener> listeners = FileWatchRegistry.listenersByPath.get(path);
        if (listeners != null) {
            listeners.remove(selfNode);
        }
        // Children are handled too, because loadChildren calls this only on its direct children
        // before dropping them.
        for (int i = 0; i < getChildNodeCount(); i++) {
            getChildNode(i).stopListening();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentNode(TreeNodeView parent) {
        this.parentNode = parent;
    }

    public void setPath(String path) {
        this.path = path;
        buildView();
    }

    public void setShouldListOnlyOnOpen(boolean listOnlyOnOpen) {
        this.listOnlyOnOpen = listOnlyOnOpen;
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    // Called by PathWatcher for any watched event on this node's path. The event and path are not
    // used; the node just rebuilds. The rebuild is posted because FileObserver reports events off
    // the main thread.
    public void onFileEvent(int event, String path) {
        if (getTreeView() != null) {
            post(new BuildViewRunnable());
            TreeView view = getTreeView();
            if (view.getTreeListener() != null) {
                if (((FolderSelectionActivity.TreeSelectionListener) view.getTreeListener())
                        == null) {
                    throw null;
                }
            }
        } else {
            // Without a tree view, the event is only logged and the node is not rebuilt.
            Log.v("FileManager:TreeNode", "getTreeView() is null.");
        }
    }

    public void setWhiteList(ArrayList<String> whiteList) {
        this.whiteList = whiteList;
    }

}
