package e.a.a.a;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in: the scanner library's camera view under its build name (the ZXing scanner view is not
 * served). a() opens the back camera on the thread f and shows its preview c; b is the camera.
 */
public abstract class a extends FrameLayout implements Camera.PreviewCallback {
    public e b;
    public d_2 c;
    public HandlerThread f;

    public a(Context context) {
        super(context);
    }

    public void a() {
        if (f != null) return;
        f = new HandlerThread("CameraHandlerThread");
        f.start();
        final Handler main = new Handler(Looper.getMainLooper());
        new Handler(f.getLooper()).post(new Runnable() {
            public void run() {
                final e camera = e.a();
                main.post(new Runnable() {
                    public void run() {
                        if (camera == null) return;
                        b = camera;
                        c = new d_2(getContext(), camera, a.this);
                        removeAllViews();
                        addView(c);
                        c.e();
                    }
                });
            }
        });
    }
}
