/*
 * Wraps an OcrActivity as the ImagePickerActivity.PickerTarget that is passed to the picker's
 * source dialog; it adds no methods of its own.
 */
package app.scanner.listeners;

import com.lornevan.mirror.camera.ocrscanner.ImagePickerActivity;
import com.lornevan.mirror.camera.ocrscanner.OcrActivity;

public class
ImagePickerCallback implements ImagePickerActivity.PickerTarget {

    public final OcrActivity activity;

    public ImagePickerCallback(OcrActivity activity) {
        this.activity = activity;
    }
}
