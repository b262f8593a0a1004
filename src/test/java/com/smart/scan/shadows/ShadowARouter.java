package com.smart.scan.shadows;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Each test is a new process on a device, but the router keeps the application of the first test
 * that set it up: an init releases what an earlier test's application set up.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    public static void init(Application application) {
        // A set flag means an earlier test's application is still held by the router.
        if (ReflectionHelpers.<Boolean>getStaticField(ARouter.class, "hasInit")) {
            ARouter.openDebug(); // destroy works in debug mode only
            ARouter.getInstance().destroy();
        }
        // directlyOn runs the real init rather than this shadow again.
        Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
    }
}
