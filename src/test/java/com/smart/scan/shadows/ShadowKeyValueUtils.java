package com.smart.scan.shadows;

import android.app.Application;

import com.smart.scan.library.util.KeyValueUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Each test is a new process on a device, but the store stays open on the first test's
 * application: an init opens it on the current one.
 */
@Implements(KeyValueUtils.class)
public class ShadowKeyValueUtils {

    @Implementation
    public static void init(Application context) {
        // Cleared so the real init opens the store again for this application instead of keeping
        // the earlier one.
        KeyValueUtils.initialized = false;
        // directlyOn calls the real init, not this shadow.
        Shadow.directlyOn(KeyValueUtils.class, "init", ClassParameter.from(Application.class, context));
    }
}
