package com.smart.scan.utils.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Outcome of an image load that has no view to show it in.
 */
public interface ImageLoadListener {
    void onLoadSuccess(Drawable drawable);

    /**
     * No cause is passed. Callers only learn that the load failed.
     */
    void onLoadFail();
}
