// Stand-in for the cameraview JPEG orientation helper, under a plain name: only the member this
// app calls.
package com.google.android.cameraview;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/**
 * Reads the orientation a JPEG's EXIF data asks for.
 */
public final class Exif {
    private Exif() {
    }

    /**
     * The clockwise turn in degrees (0, 90, 180 or 270) that makes the picture upright; 0 when the
     * bytes carry no orientation or cannot be read.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
