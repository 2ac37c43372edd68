/*
 * Scans one directory on a background thread for .jpg files and appends new ones to the activity's
 * shared image list. It shows the activity's progress bar before the scan, and half a second after
 * the scan ends it hands off to AdapterSetter, which hides the bar and shows the list.
 */
package app.gallery;

import android.os.AsyncTask;
import android.os.Handler;

import com.lornevan.mirror.camera.MyCollectionActivity;

import java.io.File;

public class ImageScanTask extends AsyncTask<Void, Void, Void> {

    public final File directory;
    public final MyCollectionActivity activity;

    public ImageScanTask(MyCollectionActivity activity, File directory) {
        this.activity = activity;
        this.directory = directory;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        // listFiles returns null when the path is not a readable directory, and the list is then
        // left unchanged.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a name ending in .JPG is skipped. contains
                // uses File.equals, so a file already listed by an earlier scan is not added
                // twice.
                if (file.getName().endsWith(".jpg") && !activity.imageFiles.contains(file)) {
                    activity.imageFiles.add(file);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The Handler is created here on the main thread, so the adapter is built on that thread
        // 500 ms later.
        new Handler().postDelayed(new AdapterSetter(this), 500);
    }

}
