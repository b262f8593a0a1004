/*
 * Checks that taps on the count view add or remove points in bitmap coordinates, report the new
 * total to the listener and mark the view dirty, and that a reset brings back the loaded list with
 * no edits. The view is measured and laid out before any tap, so view coordinates map to the
 * bitmap through a known fit.
 */
package com.smart.scan.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.smart.scan.lib.data.Count;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountImageViewTest {
    @Test
    public void tapsAddAndRemovePointsInBitmapPixelsAndResetRestoresTheResult() {
        CountImageView view = new CountImageView(RuntimeEnvironment.getApplication());
        // a 100x100 bitmap fitted into a 200x200 view: scale 2
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The tap coordinates below assume this exact 200x200 size.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        int[] shown = {0};
        // The listener's first argument is the current total; the one-element array lets the
        // lambda hand it back to the test.
        view.setOnPointsChangedListener((count, preset, user) -> shown[0] = count);
        // The single loaded point covers bitmap pixels 10 to 20 on both axes, centred at (15, 15).
        List<Count> preset = new ArrayList<>(Collections.singletonList(new Count("", 90f, new RectF(10, 10, 20, 20))));
        view.setDataList(preset);
        assertFalse("loading the points is no edit", view.isDirty());

        // View (150, 150) divided by the scale of 2 gives bitmap (75, 75). The new point is
        // appended after the loaded one, so it sits at index 1 and the total becomes 2.
        tap(view, 150, 150);
        assertEquals(2, shown[0]);
        assertTrue(view.isDirty());
        RectF added = view.getAllPoints().get(1).optPosition();
        assertEquals(75f, added.centerX(), 0.01f);
        assertEquals(75f, added.centerY(), 0.01f);

        tap(view, 30, 30); // the preset at bitmap (15, 15)
        // Tapping inside the loaded point removes it, so the point added above moves to index 0
        // and the total drops back to 1.
        assertEquals(1, shown[0]);
        assertEquals(added, view.getAllPoints().get(0).optPosition());

        // Reset goes back to the loaded list even after one add and one remove, and it clears the
        // dirty flag.
        view.resetPoints();
        assertEquals(1, view.getAllPoints().size());
        assertEquals(new RectF(10, 10, 20, 20), view.getAllPoints().get(0).optPosition());
        assertFalse(view.isDirty());
    }

    /**
     * Sends a down event and an up event 10 ms later at the same spot through the view's normal
     * touch dispatch.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
