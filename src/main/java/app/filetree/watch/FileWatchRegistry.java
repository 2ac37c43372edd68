/*
 * Shared static state for file watching: listenersByPath maps each watched path to the nodes to
 * notify, and observers keeps the started watchers. PathWatcher.onEvent looks up its own stored
 * path, not the reported file name, and passes the event and that path to each non-null listener.
 */
package app.filetree.watch;

import android.os.FileObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class FileWatchRegistry {
	public static class PathWatcher extends FileObserver {
		public final String path;
		@Override
		public void onEvent(int event, String file) {
			final String path = this.path;
			ArrayList<FileEventListener> listeners = listenersByPath.get(path);
			if (listeners != null)
				for (int i = 0; i < listeners.size(); i++) {
					FileEventListener listener = listeners.get(i);
					if (listener != null)
						listener.onFileEvent(event, path);
				}
		}
		public PathWatcher(String fileDescriptor, int eventMask, String path) {
			super(fileDescriptor, eventMask);
			this.path = path;
		}
	}
	
	public static HashMap<String, ArrayList<FileEventListener>> listenersByPath = new HashMap<String, ArrayList<FileEventListener>>();
	public static ArrayList<FileObserver> observers = new ArrayList<FileObserver>();
}
