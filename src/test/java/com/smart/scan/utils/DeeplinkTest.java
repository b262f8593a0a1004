package com.smart.scan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.smart.scan.files.FilePickActivity;
import com.smart.scan.tools.activity.NoiseCalcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: an AR deeplink opens its routed screen, which receives the query through @Autowired. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {
    @Test
    public void deeplinkOpensTheRoutedScreenWithItsQueryInjected() {
        Application app = RuntimeEnvironment.getApplication();

        // The second argument becomes statisticsType. The query keys key_type and tabType fill the
        // screen's type and tabType.
        RouterHelper.handleDeeplink("app://{scan_2345}/ar/activity/filepick?key_type=DOC_PDF_WORD&tabType=tool", "home");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FilePickActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent hands its extras to the @Autowired fields.
        FilePickActivity screen = Robolectric.buildActivity(FilePickActivity.class, started).setup().get();
        assertEquals("DOC_PDF_WORD", screen.type);
        assertEquals("tool", screen.tabType);
        assertEquals("home", screen.statisticsType);
    }

    /** J4: a deeplink without a query, opened with a statistics type as home banners open it, opens its screen. */
    @Test
    public void deeplinkWithoutQueryOpensItsScreen() {
        // A link without a "?" must still resolve to its route.
        RouterHelper.handleDeeplink("app://{scan_2345}/ar/activity/noise", "home");

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoiseCalcActivity.class.getName(), started.getComponent().getClassName());
    }
}
