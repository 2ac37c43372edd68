/*
 * Tests the folder tree of FolderSelectionActivity over the external storage directory. It covers
 * listing folders, selecting and expanding a node, creating folders through the new-folder dialog,
 * reloading on file events, and returning the chosen path. children and child read a node's child
 * names and look up a child by name. newFolder fills in and confirms the dialog for the selected
 * folder. File events are delivered by calling the watchers in FileWatchRegistry directly.
 */
package com.lornevan.mirror.camera.mirror.folderselectionlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.widget.EditText;

import app.filetree.view.TreeNodeView;
import app.filetree.watch.FileWatchRegistry;

import com.lornevan.mirror.camera.Host;
import com.lornevan.mirror.camera.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderSelectionActivityTest {

    private static List<String> children(TreeNodeView node) {
        List<String> names = new ArrayList<>();
        // Names come back in child order, so the tests can assert the order the tree shows.
        for (int i = 0; i < node.getChildNodeCount(); i++) names.add(node.getChildNode(i).getName());
        return names;
    }

    private static TreeNodeView child(TreeNodeView node, String name) {
        return node.getChildNode(children(node).indexOf(name));
    }

    private static void newFolder(FolderSelectionActivity picker, String name) {
        picker.findViewById(R.id.new_folder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void treeListsFoldersSelectsCreatesAndReturnsOne() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "beta").mkdirs();
        new File(storage, "Alpha/Inner").mkdirs();
        // A plain file beside the folders; the root's children below list only the folders, so
        // notes.txt does not appear.
        new File(storage, "notes.txt").createNewFile();
        FolderSelectionActivity picker = Robolectric.buildActivity(FolderSelectionActivity.class).setup().get();
        Host.idle();

        // The single root node is the external storage directory.
        TreeNodeView root = picker.treeView.rootNodes[0];
        assertEquals(storage.getPath(), root.getPath());
        assertEquals(List.of("Alpha", "beta"), children(root));

        TreeNodeView alpha = child(root, "Alpha");
        // Clicking the name selects the node and also lists its children.
        alpha.getNameView().performClick();
        Host.idle();
        assertEquals(alpha.getPath(), picker.selectedFolder);
        assertEquals(alpha, picker.treeView.getSelectedNode());
        assertEquals(List.of("Inner"), children(alpha));
        TreeNodeView inner = child(alpha, "Inner");

        // The new folder is made inside the selected folder, which is Alpha.
        newFolder(picker, "Gamma");
        assertTrue(new File(alpha.getPath(), "Gamma").isDirectory());
        // the system reports the new folder to the tree's watcher of Alpha
        for (FileObserver observer : FileWatchRegistry.observers) {
            // Each watcher is cast to PathWatcher so its path can be matched; only Alpha's watcher
            // receives the CREATE event for Gamma.
            if (((FileWatchRegistry.PathWatcher) observer).path.equals(alpha.getPath())) {
                observer.onEvent(FileObserver.CREATE, "Gamma");
            }
        }
        // Advances the main looper clock by 600 ms so the reload that the event schedules gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the reload, Gamma is listed before Inner.
        assertEquals(List.of("Gamma", "Inner"), children(alpha));
        // the reload's new nodes listen for file events in place of the old ones
        List<?> innerListeners = FileWatchRegistry.listenersByPath.get(inner.getPath());
        // The reload builds new child nodes, so the old Inner node must no longer be registered
        // under its path, and its replacement must be.
        assertFalse(innerListeners.contains(inner));
        assertTrue(innerListeners.contains(child(alpha, "Inner")));
        // The newly created folder becomes the selection.
        assertEquals(new File(alpha.getPath(), "Gamma").getPath(), picker.selectedFolder);

        // An empty name is refused with a toast instead of creating a folder.
        newFolder(picker, "");
        assertEquals(picker.getString(R.string.failed_to_create_folder), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen path comes back in the 'folder' extra with RESULT_OK.
        assertEquals(picker.selectedFolder, shadowOf(picker).getResultIntent().getStringExtra("folder"));
    }

    @Test
    public void aNodeThatListsBeforeOpeningRunsItsCallbackOnExpand() {
        File alpha = new File(Environment.getExternalStorageDirectory(), "Alpha");
        new File(alpha, "Inner").mkdirs();
        FolderSelectionActivity picker = Robolectric.buildActivity(FolderSelectionActivity.class).setup().get();
        TreeNodeView node = new TreeNodeView(picker);
        // The node is built by hand, set to list its children before it opens, and attached to the
        // tree.
        node.setShouldListOnlyOnOpen(false);
        node.setTreeView(picker.treeView);
        node.setName("Alpha");
        node.setPath(alpha.getPath());
        picker.treeView.addView(node);
        boolean[] ran = {false};
        // expand is given a callback, and the node must still run it even though its listing does
        // not wait for opening.
        node.expand(() -> ran[0] = true);
        Host.idle();
        assertTrue(ran[0]);
        assertEquals(List.of("Inner"), children(node));
    }
}
