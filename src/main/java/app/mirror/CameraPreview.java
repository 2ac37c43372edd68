/*
 * Hosts one SurfaceView that shows the live camera preview, sizes it to a supported preview size,
 * and turns each preview frame into an ARGB Bitmap for a FrameListener. The expected order is
 * setCamera, which loads the supported sizes and requests layout; then onMeasure, which picks
 * previewSize; then surfaceCreated and surfaceChanged, which attach the surface, apply previewSize
 * and register this view as the frame callback. After that, onPreviewFrame decodes each frame with
 * decodeYuvToArgb into frameBitmap and hands it to frameListener. setPreviewRotation restarts the
 * display with a new orientation, and surfaceDestroyed stops the preview.
 */
package app.mirror;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lornevan.mirror.camera.mirror.Mirror;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview class.
 * Draws camera preview output on the screen and provides callback to the image frame output.
 */
public class CameraPreview extends ViewGroup implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public FrameListener frameListener = null;
    public Mirror mirror = null;
    /**
     * Owned by this view: it is recycled when the next frame arrives, so a listener must not keep
     * it past its onFrame call.
     */
    public Bitmap frameBitmap = null;
    public Context context = null;
    /**
     * Degrees passed to Camera.setDisplayOrientation in surfaceCreated and setPreviewRotation.
     */
    public int displayRotation = 90;
    public Camera camera;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;      // Surface for the live camera preview.

    /**
     * Stays null until setCamera gets a non-null camera, and onMeasure skips choosing a size while
     * it is null.
     */
    public List<Camera.Size> supportedSizes;
    /**
     * Chosen in onMeasure; surfaceChanged applies it to the camera and onLayout uses its aspect
     * ratio.
     */
    public Camera.Size previewSize;
    public SharedPreferences preferences;    // User prefs!

    public CameraPreview(Context context) {
        super(context);

        this.context = context;

        surfaceView = new SurfaceView(context);
        addView(surfaceView);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder = surfaceView.getHolder();
        // Without this registration the surface callbacks never run, so the camera would never be
        // attached to the surface.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(
            SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Decode the yuv420sp format to argb.
     *
     * @param rgbBuffer  the output buffer
     * @param yuv420sp   the input buffer
     */
    public void decodeYuvToArgb(int[] rgbBuffer, byte[] yuv420sp, int width,
        int height) {
        // This is the luma plane size; the interleaved V/U plane starts at this offset and takes
        // another frameSize / 2 bytes.
        final int frameSize = width * height;

        if (rgbBuffer.length < frameSize)
            throw new IllegalArgumentException(
                "buffer out size " + rgbBuffer.length + " < minimum "
                    + frameSize);

        if (yuv420sp == null)
            throw new NullPointerException("buffer 'fg' is null");

        if (yuv420sp.length < frameSize)
            throw new IllegalArgumentException("buffer fg size "
                + yuv420sp.length + " < minimum " + frameSize * 3 / 2);

        int u = 0, v = 0;
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so rows 0 and 1 both read chroma row 0.
            int uvRow = j >> 1;
            int yp = j * width;
            for (int i = 0; i < width; i++, yp++) {
                int y = yuv420sp[yp];
                // Java bytes are signed, so adding 256 restores the unsigned luma, for example -16
                // becomes 240.
                if (y < 0)
                    y += 0x00000100;

                // Each chroma pair (V, U) is shared by two neighbouring pixels.
                if ((i & 1) != 1) {
                    // Example: width 4, height 2 gives frameSize 8; pixel i=2, j=1 has uvRow 0 and
                    // reads V at index 8 + 0 + 2 = 10 and U at 11.
                    int uvp = (i >> 1) * 2 + (uvRow * width + frameSize);
                    v = yuv420sp[uvp];
                    // Centres chroma on zero: a signed byte of -112 is unsigned 144, and -112 +
                    // 128 = 16 = 144 - 128; a byte of 100 becomes -28.
                    if (v < 0)
                        v += 0x00000080;
                    else
                        v -= 128;

                    u = yuv420sp[uvp + 1];
                    if (u < 0)
                        u += 0x00000080;
                    else
                        u -= 128;
                }

                // The shift sums work out to b = y + 1.40625u, g = y - 0.15625v - 0.28125u and r =
                // y + 1.765625v; shifts on negative values round down.
                int b = y + u + (u >> 2) + (u >> 3) + (u >> 5);
                int g = y - (v >> 2) + (v >> 4) + (v >> 5) - (u >> 1) + (u >> 3) + (u >> 4) + (u >> 5);
                int r = y + v + (v >> 1) + (v >> 2) + (v >> 6);

                // Each channel is clamped to 0..255 so the shifts into the packed pixel cannot
                // spill into neighbouring channels.
                if (b < 0)
                    b = 0;
                else if (b > 255)
                    b = 255;
                if (g < 0)
                    g = 0;
                else if (g > 255)
                    g = 255;
                if (r < 0)
                    r = 0;
                else if (r > 255)
                    r = 255;

                // Packs an opaque ARGB pixel; r=255, g=0, b=0 gives 0xFFFF0000.
                rgbBuffer[yp] = 0xff000000 + (r << 16) + (g << 8) + b;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resolve size and store in local variables.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        if (supportedSizes != null) {
            final double ASPECT_TOLERANCE = 0.1;
            // Comes to about height / width; the floor can lower it slightly when the
            // floating-point product lands just under height.
            final double targetRatio = (int)Math.floor((double)height / width * width) / (double)width;
            Camera.Size opt = null;
            double minDiff = Double.MAX_VALUE;
            if (supportedSizes != null) {
                minDiff = Double.MAX_VALUE;
                for (final Camera.Size size : supportedSizes) {
                    final double ratio = (double)size.width / size.height;
                    // Among sizes within 0.1 of the target ratio, keeps the one whose height is
                    // closest to the view width; a tie keeps the earlier size.
                    if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE && Math.abs(size.height - width) < minDiff) {
                        opt = size;
                        minDiff = Math.abs(size.height - width);
                    }
                }
                // Cannot find the one match the aspect ratio, ignore the requirement.
                if (opt == null) {
                    // Fallback when no size fits the ratio: only the closeness of height to the
                    // view width counts.
                    minDiff = Double.MAX_VALUE;
                    for (final Camera.Size size : supportedSizes) {
                        if (Math.abs(size.height - width) < minDiff) {
                            opt = size;
                            minDiff = Math.abs(size.height - width);
                        }
                    }
                }
            }
            previewSize = opt;
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            supportedSizes = parameters.getSupportedPreviewSizes();
            // Triggers onMeasure again so that previewSize is chosen from the new list.
            requestLayout();
        }
    }

    public void setPreviewRotation(int orientation, boolean isActive) {
        this.displayRotation = orientation;
        if (camera != null) {
            // The preview is stopped before the orientation changes and restarted only through the
            // mirror call below.
            camera.stopPreview();
            try {
                if (camera != null) {
                    camera.setDisplayOrientation(this.displayRotation);
                    camera.setPreviewDisplay(surfaceHolder);
                }
            } catch (Exception exception) {
                Log.e("Preview", "IOException caused by setPreviewDisplay()", exception);
            }
            if (isActive) {
                Camera.Parameters parameters = camera.getParameters();
                boolean supportsZoom = parameters.isZoomSupported();
                // The frame callback is set only when zoom is unsupported, matching the rule in
                // surfaceChanged.
                if (!supportsZoom)
                    camera.setPreviewCallback(this);
                if (mirror != null)
                    mirror.resumePreview();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Run a preview picture size fit which keeps aspect ratio.
        if (changed && getChildCount() > 0) {
            final View child = getChildAt(0);
            final int width = r - l;
            final int height = b - t;
            // With no previewSize the ratio is the view's own width / height, so the child height
            // equals width * width / height.
            double ratio = (double) width / height;
            int previewWidth = width;
            int previewHeight = height;
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
                ratio = (double)previewWidth / previewHeight;
            }
            Math.floor((double)previewHeight / previewWidth * width);
            // The child fills the full width from the top and takes its height from the preview
            // ratio; for a 640x480 preview in a 720-pixel-wide view the child is 960 pixels tall,
            // which may exceed the view height.
            child.layout(0, 0, width, (int)Math.floor(width * ratio));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are ignored until setCamera has stored a camera; the size is read from the camera
        // parameters, not from the data length.
        if (this.camera != null) {
            // Get camera image width and height.
            Camera.Size size = this.camera.getParameters().getPreviewSize();
            int cameraWidth = size.width;
            int cameraHeight = size.height;

            // Convert the frame to a bitmap and pass it to the listener.
            int[] intData = new int[cameraWidth * cameraHeight];
            try {
                // The previous bitmap is recycled before the new one exists, so frameListener
                // never receives two live bitmaps at once.
                if (frameBitmap != null) frameBitmap.recycle();

                // Throws if data is shorter than cameraWidth * cameraHeight; the outer catch then
                // drops the frame without calling the listener.
                decodeYuvToArgb(intData, data, cameraWidth, cameraHeight);
                try {
                    frameBitmap = Bitmap.createBitmap(intData, cameraWidth, cameraHeight, Bitmap.Config.ARGB_8888);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (frameListener != null) frameListener.onFrame(frameBitmap);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Now that the size is known, set up the camera parameters.
        try {
            // Configure camera parameters.
            Camera.Parameters parameters = camera.getParameters();

            // Determine preview size.
            if (previewSize != null) parameters.setPreviewSize(previewSize.width, previewSize.height);
            // If camera is null, the getParameters call above throws and the silent catch skips
            // all of this setup, including the frame callback.
            requestLayout();

            // Set recording hint from the high FPS preference.
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The "high_fps" preference defaults to true when it has never been set.
            parameters.setRecordingHint(preferences.getBoolean("high_fps", true));

            // Apply camera parameters.
            camera.setParameters(parameters);

            // If zoom is not supported, receive preview frames through this callback.
            boolean supportsZoom = parameters.isZoomSupported();
            // The frame callback is registered only after setParameters, so frames arrive at the
            // applied preview size.
            if (!supportsZoom) camera.setPreviewCallback(this);
            if (mirror != null) mirror.resumePreview();
        } catch (Exception exception) { /* DO NOTHING */ }

        // Initiate autofocus if supported.
        try {
            // Runs in its own try block so a failed parameter setup above does not prevent
            // autofocus, and any autofocus error is ignored.
            camera.autoFocus(new EmptyAutoFocusCallback());
        } catch (Exception exception) { /* DO NOTHING */ }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setDisplayOrientation(displayRotation);
                // Attaches the camera only when setCamera ran before the surface was created;
                // otherwise setPreviewRotation must attach it later.
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException exception) {
            Log.e("Preview", "IOException caused by setPreviewDisplay()", exception);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) camera.stopPreview();
    }

    /**
     * Implemented by callers that want each decoded frame as a Bitmap.
     */
    public static abstract class FrameListener {
        public abstract void onFrame(Bitmap frame);
    }

    public class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {
        /**
         * The focus result is ignored; the callback exists only because autoFocus needs one.
         */
        public void onAutoFocus(boolean success, Camera camera) {}
    }
}
