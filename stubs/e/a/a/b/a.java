package e.a.a.b;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in: the ZXing scanner view under its build name (not served). It decodes the camera's
 * NV21 preview frames with ZXing core and hands each result to the result handler on the main
 * thread, stopping the preview.
 */
public class a extends e.a.a.a.a {
    public b_2 handler;

    public a(Context context) {
        super(context);
    }

    public void setResultHandler(b_2 handler) {
        this.handler = handler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        final Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                            size.width, size.height, false))));
        } catch (ReaderException | RuntimeException ex) {
            return;
        }
        if (c != null) c.f();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (handler != null) handler.a(result);
            }
        });
    }

    /** Receives each decoded result. */
    public interface b_2 {
        void a(Result result);
    }
}
