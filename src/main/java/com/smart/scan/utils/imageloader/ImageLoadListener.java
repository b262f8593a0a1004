package com.smart.scan.utils.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Result of a load started by GlideImageLoader.loadUrlWithListener.
 */
public interface ImageLoadListener {

    void onLoadFail();

    void onLoadSuccess(Drawable drawable);
}
