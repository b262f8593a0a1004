package com.smart.scan.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.DefaultData;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.test.DataShowActivity;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.homepage.tutorial.TutorialDataStore;
import com.smart.scan.processor.TrialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.feature.category.FeatCateData;
import app.feature.category.FeatureGrouperKt;
import tool.ToolInfoCache;

/** J11, J12, J15 and the trial config from the home config. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        Application app = (Application) RuntimeEnvironment.getApplication();
    }

    private static FeaturesInfoEntity feature(String category) {
        FeaturesInfoEntity f = new FeaturesInfoEntity();
        f.setCategory(category);
        return f;
    }

    /** J11: the tool tab groups in first-seen category order; the bundled tools load. */
    @Test
    public void toolTabGroupsByCategory() {
        FeaturesInfoEntity a = feature("识别"), b = feature("测量"), c = feature("识别");
        List<FeatCateData> groups = FeatureGrouperKt.groupByCategory(Arrays.asList(a, b, c));
        assertEquals("识别", groups.get(0).getCategory());
        assertEquals(Arrays.asList(a, c), groups.get(0).getList());
        assertEquals(2, groups.size());
        assertFalse(ToolInfoCache.getToolInfo().getFeatures().isEmpty());
    }

    /** J12: without stored tutorials the tab shows the bundled ones. */
    @Test
    public void tutorialTabFallsBackToBundledData() {
        assertFalse(TutorialDataStore.getTutorialInfo().getCates().isEmpty());
    }

    /** The home config's trial switch and time are stored, and the trial check reads them. */
    @Test
    public void homeConfigStoresTrial() {
        HomeInfoEntity home = DefaultData.getInstance().loadDefaultHome();
        assertNotNull(home);
        home.setTrialMode(true);
        home.setTrialTime(3600);
        HomeDataProvider.updateHomeInfo(home);
        assertTrue(TrialManager.Companion.shouldOfferTrial());
        home.setTrialMode(false);
        HomeDataProvider.updateHomeInfo(home);
        assertFalse(TrialManager.Companion.shouldOfferTrial());
    }

    /** J15: the debug screen's remote-data row opens the data screen. */
    @Test
    public void debugScreenOpensRemoteData() {
        TestHelperActivity activity = Robolectric.buildActivity(TestHelperActivity.class).setup().get();
        activity.findViewById(R.id.rl_remote_data).performClick();
        assertEquals(DataShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(DataShowActivity.class).setup();
    }
}
