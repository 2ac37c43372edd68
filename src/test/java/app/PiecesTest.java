/*
 * Each test builds its subject directly, with no activity around it, and pins one rule with
 * concrete numbers; views are measured and laid out by hand, and Robolectric supplies the
 * application context.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.magnifier.options.DisplayOptions;
import app.mirror.CameraPreview;
import app.util.UtilHelpers;

import com.lornevan.mirror.camera.mirror.VerticalSeekBar;

import d.c.b.a.i.a.x02;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pieces used on their own: DisplayOptions, UtilHelpers' rules, CameraPreview's layout and VerticalSeekBar. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    @Test
    public void displayOptionsLoadWhatWasSavedAndKeepTheRestOfAShortFile() {
        DisplayOptions saved = new DisplayOptions();
        saved.mode = 2;
        saved.flip = 1;
        saved.angle = 270;
        saved.contrast = 5;
        saved.sharpness = 3;
        saved.frameRate = 30;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Six fields go out in this order; load must read them in the same order.
        saved.save(new DataOutputStream(bytes));

        DisplayOptions loaded = new DisplayOptions();
        loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(Arrays.asList(2, 1, 270, 5, 3, 30), Arrays.asList(loaded.mode, loaded.flip,
                loaded.angle, loaded.contrast, loaded.sharpness, loaded.frameRate));

        DisplayOptions partial = new DisplayOptions();
        // A cut-short file: mode and flip come from the bytes while angle and frameRate keep their
        // defaults 90 and 24, so load stops at the end of data instead of throwing.
        partial.load(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes.toByteArray(), 12))));
        assertEquals(Arrays.asList(2, 1, 90, 24), Arrays.asList(partial.mode, partial.flip, partial.angle, partial.frameRate));
    }

    @Test
    public void utilHelpersRules() {
        // Pins these results for these inputs, including a null first argument to lengthOffset,
        // which must not throw.
        assertEquals(11, UtilHelpers.scaleInt(7, 3, 2, 1));
        assertEquals(5, UtilHelpers.lengthOffset(null, 1));

        LinkedHashMap<String, x02> map = new LinkedHashMap<>();
        x02 value = new x02();
        // The value passes the check and is stored under the sixth argument, entry.
        UtilHelpers.putEntry("key", "name", value, "checked", map, "entry", value);
        assertSame(value, map.get("entry"));
        try {
            // A null third argument throws NullPointerException whose message names the fourth
            // argument, and nothing is stored under other.
            UtilHelpers.putEntry("key", "name", null, "checked", map, "other", value);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("checked"));
        }
        assertFalse(map.containsKey("other"));
    }

    @Test
    public void cameraPreviewLaysOutItsSurfaceBeforeAPreviewSizeIsChosen() {
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication());
        // No camera is attached, so this is the layout used before a preview size exists; for a
        // 480 by 800 box it gives the child height 288.
        preview.layout(0, 0, 480, 800);
        assertEquals(288, preview.getChildAt(0).getHeight());
    }

    @Test
    public void verticalSeekBarCountsFromTheBottom() {
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setMax(100);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 200);
        long now = SystemClock.uptimeMillis();
        // A touch at y=50 on a 200-high bar is 150 from the bottom, 150/200 of max 100, so
        // progress is 75.
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 50, 0)));
        assertEquals(75, bar.getProgress());

        // A disabled bar refuses the touch and keeps 75, though y=150 would have meant 50/200,
        // that is 25.
        bar.setEnabled(false);
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 150, 0)));
        assertEquals(75, bar.getProgress());
    }
}
