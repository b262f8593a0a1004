package com.smart.scan.shadows;

import com.smart.scan.os.crash.CrashInterceptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the host the test drives the main looper itself (Robolectric's paused looper), so the loop
 * that takes over the main queue to catch crashes would never hand it back: it is not installed.
 */
@Implements(CrashInterceptor.class)
public class ShadowCrashInterceptor {

    /**
     * An empty body: nothing takes over the main queue, which stays driven by the test's looper.
     */
    @Implementation
    public static void install() {
    }
}
