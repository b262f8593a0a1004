package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.smart.scan.base.ILauncherActivity;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.os.VisibleObserver;
import com.smart.scan.server.ScanServer;

import com.sun.net.httpserver.HttpServer;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J1: the start from the launcher through the privacy dialog to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;
    /** Started screens, destroyed after each test as the process would end. */
    static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test is a new process on a device: the activity observer starts over for this app.
        java.lang.reflect.Field instance = VisibleObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        VisibleObserver.initialize();
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        ARouter.openDebug(); // destroy works in debug mode only; the next test's app inits the router anew
        ARouter.getInstance().destroy();
        server.stop(0);
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    /** Runs the launcher and returns the splash screen it starts, with its privacy dialog up. */
    static Activity launchToSplash() {
        Activity launcher = start(ILauncherActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), next.getComponent().getClassName());
        return start(FlashActivity.class, next);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agree: the first-run guide shows, its enter button opens the main screen. */
    @Test
    public void agreeLeadsThroughGuideToMain() {
        Activity flash = launchToSplash();
        click(ShadowDialog.getLatestDialog(), R.id.pms_positive_btn);
        flash.findViewById(R.id.tv_enter).performClick();
        Intent main = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }

    /** Disagree: a warning follows; disagreeing again closes the splash. */
    @Test
    public void disagreeWarnsThenExits() {
        Activity flash = launchToSplash();
        click(ShadowDialog.getLatestDialog(), R.id.pms_negative_btn);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        click(warning, R.id.pms_negative_btn);
        assertTrue(flash.isFinishing());
    }
}
