/*
 * Receives a watched file event together with the path that was watched.
 */
package app.filetree.watch;

public interface FileEventListener {
	public void onFileEvent(int event, String path);
}
