/*
 * Callback for a folder listing; it gets the listed path and its entries.
 */
package app.filetree.watch;

import java.util.ArrayList;

public interface DirectoryListListener {
	public void onChildrenLoaded(String path, ArrayList<FileEntry> entries);
}
