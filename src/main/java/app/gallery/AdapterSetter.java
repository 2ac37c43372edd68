/*
 * Runs after an image scan ends: hides the scan's progress bar, then builds a new list adapter
 * over the activity's image file list and attaches it to the recycler view.
 */
package app.gallery;

import com.lornevan.mirror.camera.MyCollectionActivity;

import app.magnifier.imagelist.ImageListAdapter;

public class AdapterSetter implements Runnable {

    public final ImageScanTask task;

    public AdapterSetter(ImageScanTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressBar.hide();
        MyCollectionActivity activity = task.activity;
        activity.adapter = new ImageListAdapter(activity, activity.imageFiles);
        task.activity.imagesRecyclerView.setAdapter(task.activity.adapter);
    }

}
