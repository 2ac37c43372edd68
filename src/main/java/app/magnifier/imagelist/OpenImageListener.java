/*
 * Opens the file at a row's stored position in another app's image viewer. The file is exposed
 * through a FileProvider content URI with temporary read permission.
 */
package app.magnifier.imagelist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public class OpenImageListener implements View.OnClickListener {

    public final ImageListAdapter adapter;
    public final int position;

    public OpenImageListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(adapter.images.get(position).getAbsolutePath());

        // getUriForFile looks up a provider registered under the package-name authority, and it
        // throws IllegalArgumentException if the file is outside that provider's configured roots.
        Uri pathUri = FileProvider.getUriForFile(adapter.context, adapter.context.getApplicationContext().getPackageName(), file);

        // Without this flag the receiving viewer could not read the content URI.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        i.setDataAndType(pathUri, "image/*");

        adapter.context.startActivity(i);
    }
}
