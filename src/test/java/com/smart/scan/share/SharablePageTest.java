/*
 * Checks that a page's share button, bound through the share button binder, reports a show event
 * when it is bound and a click event on a tap, and that two quick taps share only once.
 */
package com.smart.scan.share;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.smart.scan.camera.ScanPipelineTest;
import com.statistic2345.WlbPropEvent;
import com.statistic2345.WlbStatistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharablePageTest {
    private int shares;

    @Test
    public void theShareButtonReportsItselfAndSharesOncePerTap() {
        WlbStatistic.init(RuntimeEnvironment.getApplication());
        WlbStatistic.clearEvents();
        ScanPipelineTest.openClickWindow(); // a new process: no tap before this one
        SharablePage page = new SharablePage() {
            @Override
            public String getStatisticsType() {
                return "math";
            }

            @Override
            public String getTabType() {
                return "home";
            }

            @Override
            public void injectShareButton(View view) {
                SharablePage.ShareButtonBinder.bind(this, view);
            }

            @Override
            public void doShare() {
                shares++;
            }
        };
        View button = new View(RuntimeEnvironment.getApplication());
        page.injectShareButton(button);
        button.performClick();
        // The second tap follows at once and the test expects it to be ignored: it neither shares
        // nor sends another event, so shares stays 1 and there are two events in all.
        button.performClick();

        List<WlbPropEvent> events = WlbStatistic.getSentEvents();
        assertEquals(1, shares);
        assertEquals(2, events.size());
        assertEquals("show", events.get(0).getEventId());
        assertEquals("click", events.get(1).getEventId());
        // The click's position property carries the page's statistics type, not its tab type.
        assertEquals("math", events.get(1).getProps().get("position"));
    }
}
