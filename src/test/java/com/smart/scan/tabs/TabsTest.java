/*
 * Exercises the main screen's tool and tutorial tabs, grouping of tools by category, the bundled
 * fallbacks, the trial settings taken from the home config, and the hidden debug screens in
 * settings. Each test gets its own local scan server in setUp. openTab loads the home config,
 * waits until it is stored, builds MainActivity and taps the named tab; tearDown takes that
 * activity through pause, stop and destroy, skipping it when no tab was opened, and then stops the
 * server.
 */
package com.smart.scan.tabs;

import static com.smart.scan.camera.ScanPipelineTest.await;
import static com.smart.scan.camera.ScanPipelineTest.awaitStart;
import static com.smart.scan.permission.PermissionUtil.CAMERA_PERMISSIONS;
import static com.smart.scan.permission.PermissionUtil.PHONE_PERMISSIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.DefaultData;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.test.DataShowActivity;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.homepage.tutorial.TutorialDataStore;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.processor.TrialManager;
import com.smart.scan.server.ScanServer;
import com.smart.scan.video.VideoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import app.feature.category.FeatCateData;
import app.feature.category.FeatureGrouperKt;
import tool.ToolInfoCache;

/** J11, J12, J15 and the trial config from the home config. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private HttpServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        server.stop(0);
    }

    /** The main screen with the home config the backend serves, switched to the tab of this title. */
    private MainActivity openTab(String title) throws Exception {
        new FlashModel().loadHomeConfig(); // as the start does
        // MainActivity is built only after the config request has stored its entity, so the tabs
        // come from the backend's data.
        await(() -> KeyValueUtils.getObject("home", "key_home_info_entity", HomeInfoEntity.class));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // find returns the view showing the title, which may have no listener of its own; walking
        // up its parents reaches the first view that handles clicks, which is the tab.
        View tab = ScanPipelineTest.find(main.get().findViewById(R.id.tab_layout), title);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        ScanPipelineTest.tap(tab);
        // Idling the main looper runs the work the tab switch posted, so the tab's content is in
        // place when openTab returns.
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** J11: the tool tab shows the backend's tools; a tool opens its camera. */
    @Test
    public void toolTabOpensBackendTool() throws Exception {
        MainActivity activity = openTab("工具");
        // Phone and camera permissions are granted before the tool is tapped so opening the camera
        // does not stop at a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PHONE_PERMISSIONS[0], CAMERA_PERMISSIONS[0]);
        // "扫描计数" is only in the backend's list, not in the bundled one
        View tool = await(() -> ScanPipelineTest.find(activity.getWindow().getDecorView(), "扫描计数"));
        ((View) tool.getParent()).performClick();
        // awaitStart waits for the next started activity of that class and returns its intent.
        assertEquals("COUNT", awaitStart(ScanCameraBaseActivity.class).getStringExtra("key_type"));
        View list = tool;
        while (list.getId() != R.id.rv_tools_group) list = (View) list.getParent();
        // The second tool may be off screen; scrolling by 100 px up to 30 times (3000 px) lets the
        // list bind it before the search gives up.
        for (int i = 0; i < 30 && ScanPipelineTest.find(list, "拍照识物") == null; i++) list.scrollBy(0, 100);
        // The click window is reopened so this tap, soon after the first, is not ignored as a
        // repeat.
        ScanPipelineTest.openClickWindow();
        ((View) ScanPipelineTest.find(list, "拍照识物").getParent()).performClick();
        assertEquals("SCENE", awaitStart(ScanCameraBaseActivity.class).getStringExtra("key_model")); // RECOG_SCENE
    }

    /** J12: a tutorial item opens the video screen with its video. */
    @Test
    public void tutorialItemOpensVideo() throws Exception {
        MainActivity activity = openTab("教程");
        View item = await(() -> ScanPipelineTest.find(activity.getWindow().getDecorView(), "如何扫描文件"));
        ((View) item.getParent()).performClick();
        assertTrue(awaitStart(VideoActivity.class).getStringExtra("videoUrl").endsWith("/video/file_scan.mp4"));
    }

    private static FeaturesInfoEntity feature(String category) {
        FeaturesInfoEntity f = new FeaturesInfoEntity();
        f.setCategory(category);
        return f;
    }

    /** The tool tab groups in first-seen category order; offline, the bundled tools load. */
    @Test
    public void toolTabGroupsByCategory() {
        // a and c share a category and b has another; groupByCategory must put the first-seen
        // category first, hold a and c there in input order, and give two groups in all.
        FeaturesInfoEntity a = feature("识别"), b = feature("测量"), c = feature("识别");
        List<FeatCateData> groups = FeatureGrouperKt.groupByCategory(Arrays.asList(a, b, c));
        assertEquals("识别", groups.get(0).getCategory());
        assertEquals(Arrays.asList(a, c), groups.get(0).getList());
        assertEquals(2, groups.size());
        // No tool config is stored in this test, so the cache's list comes from the bundled data
        // and must not be empty.
        assertFalse(ToolInfoCache.getToolInfo().getFeatures().isEmpty());
    }

    /** Without stored tutorials the tab shows the bundled ones. */
    @Test
    public void tutorialTabFallsBackToBundledData() {
        assertFalse(TutorialDataStore.getTutorialInfo().getCates().isEmpty());
    }

    /** The home config's trial switch and time are stored, and the trial check reads them. */
    @Test
    public void homeConfigStoresTrial() {
        // The bundled default home entity is changed and passed to updateHomeInfo, which stores it
        // where TrialManager reads it.
        HomeInfoEntity home = DefaultData.getInstance().loadDefaultHome();
        assertNotNull(home);
        home.setTrialMode(true);
        home.setTrialTime(3600);
        HomeDataProvider.updateHomeInfo(home);
        assertTrue(TrialManager.Companion.shouldOfferTrial());
        // With the same time but the switch off the check fails, so the switch decides the result
        // here.
        home.setTrialMode(false);
        HomeDataProvider.updateHomeInfo(home);
        assertFalse(TrialManager.Companion.shouldOfferTrial());
    }

    /** J15: ten taps on the settings title open the debug screen; its remote-data row opens the data screen. */
    @Test
    public void settingsTitleTapsOpenDebugScreens() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup bar = settings.findViewById(R.id.title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each child of the title bar that is a TextView with a click listener gets ten
            // clicks, so the title is found without knowing its id.
            View title = bar.getChildAt(i);
            for (int n = 0; n < 10 && title instanceof TextView && title.hasOnClickListeners(); n++) title.performClick();
        }
        TestHelperActivity helper = Robolectric.buildActivity(TestHelperActivity.class, awaitStart(TestHelperActivity.class)).setup().get();
        helper.findViewById(R.id.rl_remote_data).performClick();
        // Building the data screen through setup is the check: it must start without throwing.
        Robolectric.buildActivity(DataShowActivity.class, awaitStart(DataShowActivity.class)).setup();
    }
}
