package e.a.a.a;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in: the scanner library's camera preview under its build name (the ZXing scanner view is
 * not served). b is the open camera, h the frame callback; f() stops the preview.
 */
public class d_2 extends SurfaceView implements SurfaceHolder.Callback {
    public e b;
    public Camera.PreviewCallback h;

    public d_2(Context context, e camera, Camera.PreviewCallback callback) {
        super(context);
        this.b = camera;
        this.h = callback;
        getHolder().addCallback(this);
    }

    /** Starts the preview and its frames. */
    public void e() {
        if (b == null) return;
        b.a.setDisplayOrientation(90);
        b.a.setPreviewCallback(h);
        b.a.startPreview();
    }

    public void f() {
        if (b == null) return;
        b.a.setPreviewCallback(null);
        b.a.stopPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (b != null) b.a.setPreviewDisplay(holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        f();
    }
}
