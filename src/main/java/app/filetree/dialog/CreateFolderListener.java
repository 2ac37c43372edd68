/*
 * On a dialog button click, creates the folder typed in the text field inside the activity's
 * selected folder, along with any missing parents. If the folder is created, the tree is asked to
 * expand down to the new path 500 ms later; otherwise a short toast reports the failure.
 */
package app.filetree.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.folderselectionlibrary.FolderSelectionActivity;

import java.io.File;

public class CreateFolderListener implements DialogInterface.OnClickListener {
    public final FolderSelectionActivity activity;
    public final EditText nameInput;

    public CreateFolderListener(FolderSelectionActivity activity, EditText nameInput) {
        super();
        this.activity = activity;
        this.nameInput = nameInput;
    }

    public void onClick(DialogInterface dialog, int which) {
        final String newPath = activity.selectedFolder
                + "/"
                + this.nameInput.getText().toString();
        final File newDir = new File(newPath);
        // mkdirs returns false when the folder already exists, so typing an existing name also
        // shows the toast.
        if (newDir.mkdirs()) {
            activity.treeView.postDelayed(new Runnable() {
                public void run() {
                    activity.treeView.expandPath(newPath);
                }
            }, 500);
        } else {
            Toast.makeText(
                    activity.activity,
                    R.string.failed_to_create_folder,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
