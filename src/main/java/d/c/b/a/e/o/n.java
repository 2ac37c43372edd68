package d.c.b.a.e.o;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.filetree.watch.DirectoryListListener;
import app.filetree.watch.EntryNameComparator;
import app.filetree.watch.FileEntry;

/**
 * Folder listing and checks used by the folder tree and UtilHelpers.
 */
public class n {

    /**
     * Lists the folders directly inside path, ordered by name, and hands them with the path to the
     * listener. TreeNodeView applies the white list itself.
     */
    @SuppressWarnings("unchecked")
    public static void listFolders(Context context, String path, int mode, ArrayList<String> whiteList,
            DirectoryListListener listener) {
        ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
        File[] files = new File(path).listFiles();
        // listFiles gives null when the path is not a readable directory. The listener then gets
        // an empty list.
        if (files != null) {
            for (File file : files) {
                // Only folders are listed; plain files are skipped.
                if (file.isDirectory()) entries.add(new FileEntry(file));
            }
        }
        Collections.sort(entries, new EntryNameComparator());
        listener.onChildrenLoaded(path, entries);
    }

    public static void checkNotNull(Object value, String name) {
        // The message names the argument, e.g. "checked is null", which PiecesTest looks for.
        if (value == null) throw new NullPointerException(name + " is null");
    }

    public static void logError(String message, Throwable throwable) {
        Log.e("n", message, throwable);
    }
}
