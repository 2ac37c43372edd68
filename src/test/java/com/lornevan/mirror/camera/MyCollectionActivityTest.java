/*
 * Runs the collection screen on a Robolectric device. It shows that only .jpg files in the
 * external Magnifier folder are listed, each row shows name, path and a thumbnail, a tapped row
 * opens its image through a content URI with read permission, and a row menu with a confirm dialog
 * deletes the file and updates the list. Glide is torn down after each test so its image loads do
 * not carry over.
 */
package com.lornevan.mirror.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import phone.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Thumbnail loads go through Glide's singleton; resetting it keeps one test's loads from
     * reaching the next.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Writes a real 40x30 JPEG whatever the extension, so other.png holds JPEG bytes and can only
     * be left out by its name.
     */
    private static File image(File folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Depth-first search for the first ListView under view, since the popup wraps its list in
     * other views; null when there is none.
     */
    private static ListView listIn(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheJpegsOpensOneAndDeletesAnother() throws Exception {
        // Needed here because this test shares a file through FileProvider and checks its URI
        // below.
        Host.clearFileProviderCache();
        File folder = new File(Environment.getExternalStorageDirectory(), "Magnifier");
        folder.mkdirs();
        File first = image(folder, "first.jpg");
        File second = image(folder, "second.jpg");
        image(folder, "other.png");
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The adapter appears only after the main looper runs, so the test waits for it instead of
        // asserting at once.
        Host.await(() -> collection.adapter != null);
        // Two of the three files: the .png is left out.
        assertEquals(2, collection.adapter.getItemCount());
        assertNotNull(((com.google.android.gms.ads.AdView) collection.findViewById(R.id.adView)).request);
        // Laying out at 480x800 creates the row view holders looked up below.
        Phone.draw(collection, 480, 800);
        RecyclerView list = collection.findViewById(R.id.imagesRV);
        // Rows are found by the file's index in imageFiles, since the listing order is not
        // asserted.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(collection.imageFiles.indexOf(first));
        assertEquals("first.jpg", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals(first.getAbsolutePath(), ((TextView) row.itemView.findViewById(R.id.tvPath)).getText().toString());
        Host.await(() -> ((ImageView) row.itemView.findViewById(R.id.ivThumbnail)).getDrawable() != null);
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.ivThumbnail)).getDrawable());

        row.itemView.findViewById(R.id.clickableItem).performClick();
        Intent open = shadowOf(collection).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file goes out as a content URI under a magnifier root rather than as a file path,
        // and the viewer is granted read access to it.
        assertEquals("content://com.lornevan.mirror.camera/magnifier/first.jpg", open.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        RecyclerView.ViewHolder other = list.findViewHolderForAdapterPosition(collection.imageFiles.indexOf(second));
        other.itemView.findViewById(R.id.ivDots).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = listIn(popup.getContentView());
        // Item 0 of the row's popup menu is the delete entry, which asks for confirmation before
        // removing anything.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the deletion and the list update finish before the checks.
        Host.idle();
        assertFalse(second.exists());
        assertEquals(1, collection.adapter.getItemCount());
        // Only first remains, now at index 0.
        assertEquals(first, collection.imageFiles.get(0));
    }
}
