package com.galdetix.epermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import permission.model.PermissionRequest;
import permission.util.RequestCodes;

/** The permission library's request flow (J54): granted and denied answers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private Application application;
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Each test starts from a fresh init with the Robolectric application.
        EPermission.init(application);
        // Reset for every test so no agreement carries over from an earlier one.
        PermissionRequester.setPrivacyAgreed(false);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void grantedRequestReportsTheRequestGranted() {
        PermissionRequest request = cameraRequest();
        requestAndAnswer(request, PackageManager.PERMISSION_GRANTED);

        // One permission granted and none denied, reported once.
        assertEquals("granted:1 denied:0", events.get(0));
    }

    @Test
    public void deniedRequestShowsTheWarningDialog() {
        // With a rationale to show, a denial opens the warning dialog instead of calling back, so
        // events stays empty.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        requestAndAnswer(cameraRequest(), PackageManager.PERMISSION_DENIED);

        assertTrue(events.isEmpty());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PmsWarningDialog"));
    }

    private PermissionRequest cameraRequest() {
        PermissionRequest request = new PermissionRequest();
        request.permissions = CAMERA;
        request.showRationale = true;
        request.forceRequest = true;
        return request;
    }

    /**
     * Runs the request through PermissionActivity and answers the system prompt.
     */
    private void requestAndAnswer(PermissionRequest request, int result) {
        EPermission.requestPermission(activity, (granted, denied, complete) ->
                events.add("granted:" + granted.length + " denied:" + denied.length), request);
        // Building the activity runs its setup, which must already have asked the system for
        // CAMERA, as the next line checks.
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granted in the shadow first, so a permission check after the answer agrees with it.
            shadowOf(application).grantPermissions(CAMERA);
        }
        // Must carry the request code the activity asked with, or the answer would not be matched.
        prompt.onRequestPermissionsResult(RequestCodes.permissionRequestCode, CAMERA, new int[]{result});
        // Runs main-looper tasks due within 500 ms, so a callback posted with a short delay is
        // still seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Fragment commits are asynchronous; without this, findFragmentByTag would not yet see the
        // dialog.
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
