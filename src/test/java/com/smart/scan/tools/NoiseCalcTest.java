/*
 * Opens the noise screen through its deeplink, with the microphone permission granted and a
 * recorder shadow that always reports a peak amplitude of 10000. It then runs the main looper
 * until the screen shows a decibel reading. Finally it checks the level and its description, and
 * that destroying the activity ends recording.
 */
package com.smart.scan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.galdetix.epermission.EPermission;
import com.smart.scan.R;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.tools.activity.NoiseCalcActivity;
import com.smart.scan.utils.RouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

/** J40: the noise screen opens from its route and turns the microphone's peak into decibels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoiseCalcTest.LoudRecorder.class)
public class NoiseCalcTest {

    /** A microphone hearing a peak of 10000 (20 * log10 = 80 dB). */
    @Implements(MediaRecorder.class)
    public static class LoudRecorder extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            return 10000;
        }
    }

    @Test
    public void noiseRouteShowsLoudLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EPermission.init(app);
        shadowOf(app).grantPermissions(PermissionUtil.AUDIO_PERMISSIONS);

        RouterHelper.handleDeeplink("app://{scan_2345}/ar/activity/noise");
        // Robolectric records a started intent instead of launching it, so the activity is built
        // from that intent by hand below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoiseCalcActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NoiseCalcActivity> controller = Robolectric.buildActivity(NoiseCalcActivity.class, started).setup();
        NoiseCalcActivity screen = controller.get();
        TextView level = screen.findViewById(R.id.tv_db);
        // Up to 200 rounds of 25 ms, about 5 s in all. Each round sleeps so the screen's sampling
        // can advance, then runs the main looper's due tasks, and the loop stops once the text
        // ends in the decibel unit.
        for (int i = 0; i < 200 && !level.getText().toString().endsWith("分贝"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // If the 5 s run out first, this assertion reports whatever text was last shown.
        assertEquals("80分贝", level.getText().toString());
        assertEquals("噪音较大，建议远离", ((TextView) screen.findViewById(R.id.tv_db_desc)).getText().toString());
        controller.destroy(); // stops the polling
        assertFalse(screen.recording);
    }
}
