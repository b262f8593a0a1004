/*
 * Checks that PermissionUtil.requestAudioPermission shows an overlay, fl_permission_add_view, over
 * the calling activity while the library's PermissionActivity acts as the system prompt. After the
 * permissions are granted and the result is fed to that prompt, idling the main looper delivers a
 * single onGranted and removes the overlay.
 */
package com.smart.scan.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.EPermission;
import com.galdetix.epermission.PermissionActivity;
import com.smart.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callback.PermissionCallback;
import permission.util.RequestCodes;

/** J54: the app's entry shows its explanation over the screen while the system prompt is up. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    @Test
    public void explanationCoversTheScreenUntilTheGrantContinues() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission library is initialized with the application before the request is made.
        EPermission.init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();

        PermissionUtil.requestAudioPermission(activity, new PermissionCallback() {
            @Override public void onGranted(List<String> granted) { events.add("granted"); }
            @Override public void onDenied(List<String> denied, List<String> permanentlyDenied) { events.add("denied"); }
        });
        // The prompt activity is built directly rather than from a started intent, and the overlay
        // is checked while it is up.
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.fl_permission_add_view));
        // Granting in the shadow application makes later permission checks see the grant, matching
        // the GRANTED result passed next.
        shadowOf(app).grantPermissions(PermissionUtil.AUDIO_PERMISSIONS);
        prompt.onRequestPermissionsResult(RequestCodes.permissionRequestCode, PermissionUtil.AUDIO_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs main-looper tasks due within 500 ms, so delayed callbacks and the overlay removal
        // take place before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Exactly one "granted" entry means onGranted ran once and onDenied never ran.
        assertEquals("[granted]", events.toString());
        assertNull(activity.findViewById(R.id.fl_permission_add_view));
    }
}
