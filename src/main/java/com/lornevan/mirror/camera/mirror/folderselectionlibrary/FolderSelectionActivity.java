/*
 * Lets the user pick a folder in a tree of storage roots, then returns it as the "folder" extra
 * with RESULT_OK. onCreate takes the start folder from the intent and creates it if needed. It
 * lists external storage plus mount points found in both /proc/mounts and vold.fstab, drops
 * duplicates, fills the TreeView root nodes and expands to the start folder. Tree selections
 * update selectedFolder and post a scroll; New Folder opens a name dialog, and OK returns the
 * selection.
 */
package com.lornevan.mirror.camera.mirror.folderselectionlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import app.filetree.dialog.CreateFolderListener;
import app.filetree.view.TreeNodeView;
import app.filetree.view.TreeViewListener;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.treeview.TreeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class FolderSelectionActivity extends Activity {
    /**
     * Created in onCreate before the tree listener is installed, because onNodeSelected posts to
     * it.
     */
    public Handler handler = null;
    /**
     * Starts as external storage or the intent's folder, follows tree selections, and is returned
     * by OK.
     */
    public String selectedFolder = "";
    public Activity activity = null;
    public TreeView treeView = null;

    /**
     * Does nothing beyond the dialog's own dismissal.
     */
    public class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    }

    public class TreeSelectionListener implements TreeViewListener {

        public void onNodeSelected(String path) {
            selectedFolder = path;
            // Scrolling is posted to run on a later pass of the main loop rather than inside the
            // selection callback.
            handler.post(new ScrollToSelectedRunnable());
        }

        public class ScrollToSelectedRunnable implements Runnable {
            @Override
            public void run() {
                if (treeView.getSelectedNode() == null)
                    return;

                ScrollView scrollView = findViewById(R.id.scroll_view);
                View v = treeView.getSelectedNode();
                int top = 0;
                // Adds up each ancestor's top until the TreeView, giving the node's offset inside
                // the tree; for example, a node at 40 inside a parent at 120 gives 160.
                while (!(v instanceof TreeView)) {
                    top += v.getTop();
                    v = (View) v.getParent();
                }

                int scrollViewTop = scrollView.getScrollY();
                int scrollViewBottom = scrollViewTop + scrollView.getHeight();
                // Scrolls only when the node lies outside the visible window; with scrollY 200 and
                // height 500 (showing 200 to 700), top 160 scrolls to 160, while top 300 stays
                // put.
                if (scrollViewBottom < top ||
                        scrollView.getScrollY() > top) {
                    scrollView.scrollTo(0, top);
                }
            }
        }
    }

    public class NewFolderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showNewFolderDialog(FolderSelectionActivity.this);
        }
    }

    public class OkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Returns the start folder if nothing else was selected.
            activity.setResult(RESULT_OK, new Intent().putExtra("folder", selectedFolder));
            activity.finish();
        }
    }

    public class RefreshTreeRunnable implements Runnable {
        public void run() {
            // Opens the tree down to the current selection.
            treeView.expandPath(selectedFolder);
        }
    }

    public static void showNewFolderDialog(FolderSelectionActivity activity) {
        AlertDialog.Builder createFolderBuilder = new AlertDialog.Builder(activity);

        createFolderBuilder.setTitle(R.string.new_folder);
        createFolderBuilder.setMessage(R.string.enter_folder_name);

        EditText input = new EditText(activity);
        createFolderBuilder.setView(input);
        createFolderBuilder.setPositiveButton(android.R.string.ok, new CreateFolderListener(activity, input));
        // The method is static, so the inner class needs an explicit outer instance.
        createFolderBuilder.setNegativeButton(android.R.string.cancel, activity.new CancelClickListener());

        createFolderBuilder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_selection);

        activity = this;
        selectedFolder = Environment.getExternalStorageDirectory().getPath();
        if (getIntent() != null && getIntent().getStringExtra("folder") != null) {
            selectedFolder = getIntent().getStringExtra("folder");
            File sf = new File(selectedFolder);
            // Creates the requested folder and any missing parents, so the tree can expand to it.
            sf.mkdirs();
        }

        //
        // Read the folders
        //

        String[] folders = new String[10];
        // Slot 0 is always external storage; i counts the slots filled.
        folders[0] = Environment.getExternalStorageDirectory().getPath();
        int i = 1;

        Map<String, String> temp1 = new HashMap<String, String>(10);
        ArrayList<String> mounted = new ArrayList<String>(10);
        ArrayList<String> tokens = new ArrayList<String>(10);
        // "/mnt/sdcard" is seeded in both lists, so it survives the intersection below; the scans
        // skip adding it again.
        mounted.add("/mnt/sdcard");
        tokens.add("/mnt/sdcard");

        try {
            File mountFile = new File("/proc/mounts");
            if (mountFile.exists()) {
                Scanner scanner = new Scanner(mountFile);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    // Only vold block devices count; the second space-separated field is the mount
                    // point, so "/dev/block/vold/X /mnt/ext vfat rw" gives "/mnt/ext".
                    if (line.startsWith("/dev/block/vold/")) {
                        String[] tf = line.split(" ");
                        String temp = tf[1];
                        if (!temp.equals("/mnt/sdcard"))
                            mounted.add(temp);
                    }
                }
                scanner.close();
            }
        } catch (Exception e) {
            // A read or parse error is only logged, and whatever was collected so far is kept.
            e.printStackTrace();
        }

        try {
            File fstab = new File("/system/etc/vold.fstab");
            if (fstab.exists()) {
                Scanner scanner = new Scanner(fstab);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();

                    // dev_mount lines hold the mount point in the third field, and any ":" suffix
                    // is cut, so "/mnt/ext:auto" becomes "/mnt/ext".
                    if (line.startsWith("dev_mount")) {
                        String[] lineElements = line.split(" ");
                        String element = lineElements[2];
                        if (element.contains(":"))
                            element = element.substring(0, element.indexOf(":"));
                        if (!element.equals("/mnt/sdcard"))
                            tokens.add(element);
                    }
                }
                scanner.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keep only the mount points that are also listed in vold.fstab
        for (int j = 0; j < mounted.size(); j++) {
            String mount = mounted.get(j);
            if (!tokens.contains(mount)) {
                // j-- makes the element that shifts into slot j get checked next.
                mounted.remove(j--);
            }
        }
        tokens.clear();

        // Each signature lists the hashed names and sizes of a root's entries; a root whose
        // signature is already present is skipped, so the first of identical mounts is kept.
        ArrayList<String> saved_sigs = new ArrayList<String>(10);

        for (String mount : mounted) {
            File root = new File(mount);
            // Only existing, writable directories are offered.
            if (root.exists() && root.isDirectory() && root.canWrite()) {
                File[] list = root.listFiles();
                String filePlusSize = "[";
                // A null listing gives the signature "[]".
                if (list != null) {
                    for (File f : list) {
                        filePlusSize += f.getName().hashCode() + ":" + f.length() + ", ";
                    }
                }
                filePlusSize += "]";

                if (saved_sigs.contains(filePlusSize)) {
                    continue;
                }
                saved_sigs.add(filePlusSize);

                boolean shouldAddFolder = true;

                if (temp1.size() != 0 && temp1.size() == 0) {
                    // Keep going...
                } else {
                    // skip the folder if it lists the same files as the external storage directory
                    File[] files = root.listFiles();
                    // Compares entry names with external storage in order; the same count and the
                    // same names mean it is the same storage as slot 0, so it is not added.
                    File sdCard = Environment.getExternalStorageDirectory();
                    File[] filesOnStorage = sdCard.listFiles();

                    boolean equal = false;
                    // go by number of files first
                    if (filesOnStorage.length == files.length) {
                        equal = true;
                        // have the same number of files, see if they have same file names
                        for (int k = 0; k < filesOnStorage.length; k++) {
                            if (!filesOnStorage[k].getName().equals(files[k].getName())) {
                                Log.v("FolderScan", "return false; 2");
                                equal = false;
                                break;
                            }
                        }
                    } else {
                        Log.v("FolderScan", "return false; 1 ");
                    }
                    if (equal) {
                        shouldAddFolder = false;
                        Log.v("FolderScan", "return true;");
                    }
                }

                if (shouldAddFolder) {
                    // Appends the root after slot 0.
                    folders[i++] = root.getPath();
                }
            }
        }
        mounted.clear();

        // Trims to the filled slots; slot 0 always exists, so defaultPath is set.
        String[] actualFolders = new String[i];
        for (int j = 0; j < i; j++)
            actualFolders[j] = folders[j];

        //
        // Generate the tree structure.
        //

        treeView = findViewById(R.id.treeView1);
        RefreshTreeRunnable runnable = new RefreshTreeRunnable();
        treeView.whiteList = null;
        treeView.paths = actualFolders;
        treeView.labels = actualFolders;
        treeView.defaultPath = actualFolders[0];
        // Clears old views, then adds one root node per path, with the path also used as its
        // label.
        treeView.removeAllViews();
        treeView.rootNodes = new TreeNodeView[treeView.paths.length];
        for (int j = 0; j < treeView.paths.length; j++) {
            treeView.rootNodes[j] = new TreeNodeView(treeView.context);
            treeView.rootNodes[j].setShouldListOnlyOnOpen(treeView.getShouldListOnlyOnOpen());
            treeView.rootNodes[j].setTreeView(treeView);
            treeView.rootNodes[j].setName(treeView.labels[j]);
            treeView.rootNodes[j].setWhiteList(treeView.whiteList);
            treeView.rootNodes[j].setPath(treeView.paths[j]);
            treeView.rootNodes[j].setParentNode(null);
            treeView.addView(treeView.rootNodes[j]);
        }
        // Called directly rather than posted, so the tree is expanded to selectedFolder before the
        // listener and buttons are connected.
        runnable.run();

        handler = new Handler();

        treeView.setTreeListener(new TreeSelectionListener());

        this.findViewById(R.id.new_folder).setOnClickListener(new NewFolderClickListener());
        this.findViewById(R.id.ok_button).setOnClickListener(new OkClickListener());
    }
}
