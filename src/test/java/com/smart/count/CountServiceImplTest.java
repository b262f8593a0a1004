package com.smart.count;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lib.service.ServicesProvider;
import com.lib.service.data.SimpleCountRecog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountServiceImplTest {
    @Test
    public void countsTheDarkBlobsOnABrightBackgroundAndSkipsSpecks() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[60 * 40];
        java.util.Arrays.fill(pixels, Color.WHITE);
        square(pixels, 5, 5, 8);
        square(pixels, 30, 8, 6);
        square(pixels, 20, 25, 10);
        pixels[2 * 60 + 55] = Color.BLACK; // a speck, below the smallest blob
        bitmap.setPixels(pixels, 0, 60, 0, 0, 60, 40);

        ServicesProvider.registerAll();
        List<SimpleCountRecog> found = new ArrayList<>();
        boolean[] done = {false};
        ServicesProvider.getCountService().count(RuntimeEnvironment.getApplication(), "yolo4", bitmap,
                (b, results) -> { found.addAll(results); done[0] = true; });
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, found.size());
        assertEquals(new RectF(5, 5, 13, 13), found.get(0).getLocation());
        assertEquals(new RectF(20, 25, 30, 35), found.get(2).getLocation());
    }

    private static void square(int[] pixels, int left, int top, int size) {
        for (int y = top; y < top + size; y++) {
            for (int x = left; x < left + size; x++) {
                pixels[y * 60 + x] = Color.rgb(30, 30, 30);
            }
        }
    }
}
