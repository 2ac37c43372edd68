package app.filetree.view;

/**
 * Marker type with no methods.
 */
public interface TreeViewListener {
}
