/*
 * Shows a themed popup menu anchored to a row's dots button. Choosing delete opens a confirmation
 * dialog, and its positive button passes the file and row position to DeleteConfirmListener, which
 * removes them. The file is looked up in the shared list when the menu item is chosen, using the
 * position captured at bind time.
 */
package app.magnifier.imagelist;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.lornevan.mirror.camera.R;

import java.io.File;

public class PopupMenuListener implements View.OnClickListener {

    public final ImageListAdapter adapter;
    public final ImageListAdapter.ImageViewHolder holder;
    public final int position;

    public PopupMenuListener(ImageListAdapter adapter, ImageListAdapter.ImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Wrapping the context applies the popup style to this menu without changing the
        // activity's theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(adapter.context, R.style.popupMenuStyle);

        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, holder.dotsButton);

        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the delete item has a case, so any other menu item falls through and does
                // nothing.
                switch (menuItem.getItemId()) {
                    case R.id.delete:
                        File file = new File(adapter.images.get(position).getAbsolutePath());
                        // The Delete button label is a literal string, while the title, message
                        // and cancel label come from resources. Cancel has no listener, so it only
                        // closes the dialog.
                        new AlertDialog.Builder(adapter.context)
                                .setTitle(R.string.delete)
                                .setMessage(R.string.confirm_delete)
                                .setPositiveButton("Delete", new DeleteConfirmListener(adapter, file, position))
                                .setNegativeButton(R.string.cancel, null)
                                .create()
                                .show();
                        break;
                }
                // Returning false reports the click as not consumed. The dialog has already been
                // shown either way.
                return false;
            }
        });

        // throws IllegalStateException when the popup has no anchor
        popupMenu.show();
    }
}
