package com.smart.scan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Width and height read from the file header only; an unreadable file gives {0, 0}.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so no pixels are allocated. A failed decode leaves -1, which
        // max turns into 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Height divided by width; 0 when the size cannot be read.
     */
    public static float getImageRatio(String path) {
        int[] wh = getImageSize(path);
        // Example: 1080x1920 gives about 1.78.
        return wh[0] == 0 ? 0f : (float) wh[1] / wh[0];
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // When the size already matches, the same object is returned, not a copy.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales to the given width, keeping the aspect ratio; null stays null.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // Rounded and at least 1. 400x300 scaled to width 200 gives height 150. 1000x1 scaled to
        // width 100 gives 1 rather than 0.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return resizeBitmap(bitmap, width, height);
    }

    /**
     * Writes the bitmap as a JPEG under the app's cache directory and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(context.getCacheDir(), "bitmap");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            // compress returns false when encoding fails. That is turned into an IOException so
            // callers have one failure path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                throw new IOException("cannot encode " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
