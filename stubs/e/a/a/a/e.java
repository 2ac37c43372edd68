package e.a.a.a;

import android.hardware.Camera;

/**
 * Stand-in: the scanner library's open-camera wrapper under its build name (the ZXing scanner
 * view is not served); a is the camera.
 */
public class e {
    public final Camera a;

    public e(Camera camera) {
        this.a = camera;
    }

    /** Opens the first back camera, or the first camera when none faces back; null when none opens. */
    public static e a() {
        int count = Camera.getNumberOfCameras();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = count - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) id = i;
        }
        try {
            return count == 0 ? null : new e(Camera.open(id));
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
