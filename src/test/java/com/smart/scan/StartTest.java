package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.smart.scan.base.ILauncherActivity;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.user.ui.fragment.UserFragment;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.os.VisibleObserver;
import com.smart.scan.server.ScanServer;

import com.sun.net.httpserver.HttpServer;
import com.google.gson.JsonParser;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J1: the start from the launcher through the privacy dialog to the main screen; J2 home config; J3 main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;
    /** Started screens, destroyed after each test as the process would end. */
    static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test is a new process on a device: the activity observer and the home
        // config cache start over for this app.
        field(VisibleObserver.class, "instance").set(null, null);
        VisibleObserver.initialize();
        field(HomeDataProvider.class, "cachedHomeInfo").set(null, null);
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        endScreens();
    }

    /** Destroys the started screens, as the process ends. */
    static void endScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Whether the main screen's pager shows this page. */
    static boolean shows(FragmentActivity main, Class<?> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getUserVisibleHint();
        }
        return false;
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

    /** J3: leaving the app from a screen opened over another tells the listeners it is no longer visible. */
    @Test
    public void leavingFromASecondScreenReportsInvisible() {
        List<String> events = new ArrayList<>();
        VisibleObserver.obtain().addListener(new VisibleObserver.Listener() {
            @Override public void onVisible() { events.add("visible"); }
            @Override public void onInvisible() { events.add("invisible"); }
            @Override public List<String> ignoreActivities() { return null; }
        });
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup().pause();
        ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup();
        first.stop();
        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[invisible]", events.toString());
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

    /** A second start, the guide already shown: the countdown opens the main screen. */
    @Test
    public void secondStartCountsDownToMain() {
        launchToSplash();
        click(ShadowDialog.getLatestDialog(), R.id.pms_positive_btn);
        endScreens();
        Activity flash = launchToSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }

    /** J2: after agree the home config from the server is stored, and the home screen reads it. */
    @Test
    public void serverConfigIsStoredForHome() throws Exception {
        launchToSplash();
        click(ShadowDialog.getLatestDialog(), R.id.pms_positive_btn);
        ScanPipelineTest.await(() -> KeyValueUtils.getObject("home", "key_home_info_entity", HomeInfoEntity.class));
        int served = JsonParser.parseReader(new InputStreamReader(ScanServer.class.getResourceAsStream("/index.json"), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("features").size();
        assertEquals(served, HomeDataProvider.getHomeInfo().getFeatures().size());
    }

    /** J2 offline: with the server down the home tab shows the bundled config (its text recognition card). */
    @Test
    public void serverDownHomeShowsBundledConfig() {
        server.stop(0);
        Activity flash = launchToSplash();
        click(ShadowDialog.getLatestDialog(), R.id.pms_positive_btn);
        flash.findViewById(R.id.tv_enter).performClick();
        MainActivity main = start(MainActivity.class, shadowOf(flash).getNextStartedActivity());
        ArrayList<View> cards = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(cards, "文字识别", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(cards.isEmpty());
    }

    /** J3: a click on a bottom tab shows its page. */
    @Test
    public void tabClickShowsItsPage() {
        MainActivity main = start(MainActivity.class, null);
        ViewGroup bar = main.findViewById(R.id.tab_layout);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(main, UserFragment.class));
        assertFalse(shows(main, HomeFragment.class));
    }

    /** J3: the launch extra key_cmd opens the main screen on that tab. */
    @Test
    public void launchCmdSelectsTab() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra(MainActivity.CMD_KEY, "mine"));
        assertTrue(shows(main, UserFragment.class));
    }

    /** J3: the launch extra key_link with a web address opens it in the web page screen. */
    @Test
    public void launchLinkOpensWebPage() throws Exception {
        String url = System.getProperty("scan.server") + "/page/help.html";
        start(MainActivity.class, new Intent().putExtra("key_link", url));
        assertEquals(url, ScanPipelineTest.awaitStart(BridgeWebActivity.class).getStringExtra(BridgeWebActivity.EXTRA_URL));
    }

    /** J3: a key_link to the main screen itself turns to its key_cmd tab, without a second main screen. */
    @Test
    public void launchLinkToMainSelectsTab() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("key_link", "app://{scan_2345}/ar/activity/main?key_cmd=mine"));
        assertTrue(shows(main, UserFragment.class));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
