/*
 * Drives the permission library's request path under Robolectric and checks what reaches the
 * caller. In the two camera tests, a host FragmentActivity asks EPermission for the camera, and
 * the test builds the PermissionActivity that the request expects. The test then feeds a system
 * answer into onRequestPermissionsResult and runs the main looper and pending fragment work, so
 * that any callback or dialog is in place before the asserts. The callback writes its answers as
 * strings into events, and an empty list means the caller heard nothing. The all-files test
 * instead follows the request into PermissionExternalActivity and its setting dialog.
 */
package com.galdetix.epermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.smart.scan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import permission.model.PermissionRequest;
import permission.util.RequestCodes;

/** The permission library's request flow (J54): granted and denied answers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * Used both as the requested permission list and as the permissions array of the simulated
     * answer, so the two always match.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private Application application;
    private FragmentActivity activity;
    /**
     * Each callback answer adds one entry; the camera callback writes "granted:N denied:M" with
     * the array lengths.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        EPermission.init(application);
        // The privacy flag is set through a static call, so it is reset here to keep one test's
        // state out of the next.
        PermissionRequester.setPrivacyAgreed(false);
        // setup() takes the host through resume, so its fragment manager can show the warning
        // dialog that one test looks up.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void grantedRequestReportsTheRequestGranted() {
        PermissionRequest request = cameraRequest();
        requestAndAnswer(request, PackageManager.PERMISSION_GRANTED);

        assertEquals("granted:1 denied:0", events.get(0));
    }

    @Test
    public void deniedRequestShowsTheWarningDialog() {
        // With rationale reported as showable, a denied answer must end in PmsWarningDialog on the
        // host and not in a callback.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        requestAndAnswer(cameraRequest(), PackageManager.PERMISSION_DENIED);

        assertTrue(events.isEmpty());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PmsWarningDialog"));
    }

    /** All-files access: a rotation under the settings dialog answers nothing; confirm with no settings screen to open answers. */
    @Test
    public void allFilesAccessAnswersOnceTheDialogIsDone() {
        ShadowEnvironment.addExternalDir("storage"); // the shared storage, its all-files access not granted
        // Marks the app's manage-external-storage op as errored for its own uid and package, so
        // the request sees the access as missing and starts PermissionExternalActivity.
        shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                application.getApplicationInfo().uid, application.getPackageName(), AppOpsManager.MODE_ERRORED);
        EPermission.requestExternalStorageManager(activity, new IPermissionSimpleCallback() {
            @Override public void onPermissionsGranted() { events.add("granted"); }
            @Override public void onPermissionsDenied() { events.add("denied"); }
        }, null);
        PermissionExternalActivity screen = Robolectric.buildActivity(PermissionExternalActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().recreate().get();
        assertTrue(events.isEmpty());
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // confirm finds no settings screen to open and must answer denied.
        shadowOf(application).checkActivities(true);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PmsSettingDialog.TAG);
        dialog.getDialog().findViewById(R.id.pms_positive_btn).performClick();
        // The delayed posts that deliver the answer run within this half second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("[denied]", events.toString());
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
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        // Grant only on the granted path, so a later permission check agrees with the result array
        // passed to the prompt.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(application).grantPermissions(CAMERA);
        }
        // The request code must be RequestCodes.permissionRequestCode, or the prompt would not
        // treat this as its own answer.
        prompt.onRequestPermissionsResult(RequestCodes.permissionRequestCode, CAMERA, new int[]{result});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Commits the warning dialog fragment now, so findFragmentByTag can see it.
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
