package com.smart.scan.utils.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Told how a load without a target view ended.
 */
public interface ImageLoadListener {
    void onLoadSuccess(Drawable drawable);

    void onLoadFail();
}
