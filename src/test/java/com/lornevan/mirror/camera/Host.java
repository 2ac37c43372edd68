package com.lornevan.mirror.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** What the phone does for the app in tests, beside phone.Phone: permissions, surfaces and frames. */
public class Host {
    public static final int BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /** Sets camera parameters (key, value, ...) that every later open of the camera gets. */
    public static void cameraParameters(int id, String... keyValues) {
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        // i steps by 2, so keyValues must come in pairs. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) parameters.set(keyValues[i], keyValues[i + 1]);
        camera.setParameters(parameters);
        camera.release();
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** The surface of a SurfaceView comes up with the given size, as the window would make it. */
    public static void surface(SurfaceView view, int width, int height) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Each callback hears surfaceCreated before surfaceChanged, the order a real window uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, width, height);
    }

    /** A uniform NV21 frame. */
    public static byte[] nv21(int width, int height, int luma) {
        // NV21 is a full luma plane followed by interleaved chroma at quarter size, so it takes
        // width*height*3/2 bytes. For example, 640x480 gives 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) luma);
        // Chroma at 128 is neutral, so the frame is a flat grey at the given luma.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    /** Runs the main looper, its clock with the wall clock, until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 50 rounds of 100 ms. After 5 s it returns even if the condition never held, and the
        // caller's assert then fails.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * FileProvider keeps the roots it found in a static cache, while each test gets new storage
     * folders: tests that share files through it start with the cache cleared.
     */
    public static void clearFileProviderCache() throws ReflectiveOperationException {
        // Reached by reflection, so this depends on FileProvider keeping a static field under this
        // name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
