/*
 * Runs the app's start against the local backend, then prints what the main screen shows. It
 * serves on a port picked at start and sends the app there through the scan.server property, then
 * goes from the launcher through the privacy dialog and guide. It waits for the home config fetch
 * time to be stored before it enters.
 */
package com.smart.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.server.ScanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the backend stand-in, then the app from its launcher; prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanStart {

    @Test
    public void start() throws Exception {
        int port = ScanServer.start(0).getAddress().getPort();
        System.setProperty("scan.server", "http://127.0.0.1:" + port);
        Activity flash = StartTest.launchToSplash();
        StartTest.click(ShadowDialog.getLatestDialog(), R.id.pms_positive_btn);
        // the user reads the guide while the home config arrives
        ScanPipelineTest.await(() -> KeyValueUtils.getLong("key_fetch_remote_config_time", 0L) > 0 ? true : null);
        flash.findViewById(R.id.tv_enter).performClick();
        Intent next = shadowOf(flash).getNextStartedActivity();
        // The splash only records the next intent, so the main screen is built here from that
        // intent.
        Activity main = StartTest.start(MainActivity.class, next);
        System.out.println("== " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
    }

    private static void print(View v) {
        // The return comes before the recursion, so an INVISIBLE or GONE view hides its whole
        // subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // Depth-first, so texts print in child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
