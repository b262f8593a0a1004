package com.smart.scan.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.utils.RouterHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** J51: the RN screen opens, a ScanModule method answers JS and an event reaches JS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RnScreenTest.App.class) // until ScanApplication starts under Robolectric
public class RnScreenTest {
    /** Holds the RN host as ScanApplication does. */
    public static class App extends Application implements ReactApplication {
        private final ReactNativeHost host = new AppReactNativeHost(this);

        @Override
        public ReactNativeHost getReactNativeHost() {
            return host;
        }
    }

    @After
    public void tearDown() {
        ARouter.openDebug(); // destroy works in debug mode only; the next test's app inits the router anew
        ARouter.getInstance().destroy();
    }

    @Test
    public void rnScreenAnswersThroughScanModuleAndSendsEvents() {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntime.setApplication(app);
        AppInfo.setAppContext(app);
        KeyValueUtils.init(app);
        RouterHelper.initRouter(app);

        RNActivity.open("home", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        RNActivity screen = Robolectric.buildActivity(RNActivity.class, started).setup().get();
        assertEquals("home", screen.statisticsType);

        ReactContext context = ScanPackage.INSTANCE.getReactContext();
        ReadableMap answer = (ReadableMap) context.callNativeMethod("ScanModule", "encryptString", "{\"plainText\":\"abc\"}").getValue();
        String cipher = answer.getMap("data").getString("encryptText");
        answer = (ReadableMap) context.callNativeMethod("ScanModule", "decryptString", "{\"encryptText\":\"" + cipher + "\"}").getValue();
        assertEquals("abc", answer.getMap("data").getString("plainText"));

        RnEventEmitter.sendWxPayResponse(-2);
        List<ReactContext.EmittedEvent> events = context.getEmittedEvents();
        assertEquals("onWxPayResponse", events.get(events.size() - 1).name);
        assertEquals("{\"respCode\":-2}", events.get(events.size() - 1).data);
    }
}
