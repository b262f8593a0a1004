/*
 * Draws two solid-colour JPEGs into one image with the long image drawer and checks the output
 * file's decoded size. It then checks that an empty selection reports failure. The listener writes
 * into an array, and the assertions read it right after createLongImage with no waiting, so the
 * callbacks must have run by the time that call returns.
 */
package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.smart.scan.homepage.wrongnotes.ui.LongImageDrawer;
import com.smart.scan.library.util.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** J10: the selected question images are drawn into one long paper image and compressed. */
@RunWith(RobolectricTestRunner.class)
public class LongImageTest {

    /**
     * Writes a solid-colour JPEG of the given size at quality 90 and returns its absolute path for
     * the drawer.
     */
    private static String image(File dir, String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void drawsTheQuestionsIntoOnePaper() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        LongImageDrawer drawer = new LongImageDrawer(app);
        // Both inputs are 400 px wide, with heights of 200 and 300.
        drawer.setData(Arrays.asList(image(dir, "q1.jpg", 400, 200, Color.RED), image(dir, "q2.jpg", 400, 300, Color.BLUE)));
        String[] out = new String[1];
        drawer.setListener(new LongImageDrawer.Listener() {
            @Override
            public void onSuccess(String outPicPath) {
                out[0] = outPicPath;
            }

            @Override
            public void onFail() {
                out[0] = "failed";
            }
        });
        drawer.createLongImage();

        assertNotNull(out[0]);
        assertTrue(out[0].contains("longimg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the output's size without loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out[0], options);
        int width = DisplayUtils.getScreenWidth(app);
        // both questions scaled to the paper width (less 40px each side), 6dp apart, 16dp below
        int content = width - 80;
        // For example, a 480 px screen gives a content width of 400, so the images scale to 200
        // and 300 px. The total height is then 500 plus two 6dp gaps plus 16dp.
        int expected = content * 200 / 400 + content * 300 / 400 + DisplayUtils.dp2px(app, 6) * 2 + DisplayUtils.dp2px(app, 16);
        assertEquals(width, options.outWidth);
        // A tolerance of 2 px absorbs rounding in the scaling and in the dp conversion.
        assertEquals(expected, options.outHeight, 2);

        // no question selected: nothing to draw, and the screen is told so
        drawer.setData(Collections.emptyList());
        drawer.createLongImage();
        // The failure path overwrites the earlier success path in the same slot.
        assertEquals("failed", out[0]);
    }
}
