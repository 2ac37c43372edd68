/*
 * Orders FileEntry objects by their lowercased names, so "apple" sorts before "Banana".
 */
package app.filetree.watch;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class EntryNameComparator implements Comparator {
	public int compare(Object e1, Object e2) {
		final FileEntry entry1 = (FileEntry)e1;
		final FileEntry entry2 = (FileEntry)e2;
		return entry1.name.toLowerCase().compareTo(entry2.name.toLowerCase());
	}
}
