package com.smart.scan.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's native library loader for React Native: on a device it lists the APK's native
 * library folder; here there is none (and no JS engine to load), so the set-up does nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * An empty body: no native folder is listed and nothing is loaded.
     */
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }
}
