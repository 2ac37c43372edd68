package app.magnifier.imagelist;

import android.content.DialogInterface;

import java.io.File;

public
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ImageListAdapter adapter;
    public final File file;
    public final int position;

    public DeleteConfirmListener(ImageListAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The row is removed only once the file is gone; a file that can't be deleted keeps it.
        if (!file.delete() && file.exists()) return;
        adapter.images.remove(position);
        // A full refresh rebinds every row, so the listeners get fresh positions after the
        // removal.
        adapter.notifyDataSetChanged();
    }
}
