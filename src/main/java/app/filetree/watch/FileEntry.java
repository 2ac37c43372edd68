/*
 * Holds a file's path and its name, as File.getPath and File.getName give them; the no-argument
 * constructor leaves both empty.
 */
package app.filetree.watch;

import java.io.File;
import java.util.ArrayList;

public class FileEntry {
    public String name = "";
    public String path = "";

    public FileEntry(File file) {
        super();
        new ArrayList<FileEntry>();
        this.path = file.getPath();
        this.name = file.getName();
        if (file.isDirectory()) {
        	;
        }
    }

    public FileEntry() {
        super();
        new ArrayList<FileEntry>();
    }
}
