package com.galdetix.epermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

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

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private Application application;
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        EPermission.init(application);
        PermissionRequester.setPrivacyAgreed(false);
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
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        requestAndAnswer(cameraRequest(), PackageManager.PERMISSION_DENIED);

        assertTrue(events.isEmpty());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PmsWarningDialog"));
    }

    @Test
    public void agreeingToThePrivacyDialogIsStoredAndReported() {
        EPermission.checkAndShowPrivacyDialogIfNeed(activity, forcedPrivacy(), privacyCallback());
        click(dialog("PmsPrivacyDialog").getPositiveButton());

        assertEquals("[agree, agreed]", events.toString());
        assertTrue(PermissionRequester.getPrivacyAgreed());
        assertNull(dialog("PmsPrivacyDialog"));
    }

    @Test
    public void disagreeingTwiceReportsDisagree() {
        EPermission.checkAndShowPrivacyDialogIfNeed(activity, forcedPrivacy(), privacyCallback());
        click(dialog("PmsPrivacyDialog").getNegativeButton());
        click(dialog("PmsPrivacyWarningDialog").getNegativeButton());

        assertEquals("[disagree]", events.toString());
        assertTrue(!PermissionRequester.getPrivacyAgreed());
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
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(application).grantPermissions(CAMERA);
        }
        prompt.onRequestPermissionsResult(RequestCodes.permissionRequestCode, CAMERA, new int[]{result});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private PrivacyConfig forcedPrivacy() {
        PrivacyConfig config = new PrivacyConfig();
        config.forceShow = true;
        return config;
    }

    private AbstractPmsDialog dialog(String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (AbstractPmsDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OnPrivacyCallback privacyCallback() {
        return new OnPrivacyCallback() {
            @Override public void onAgreeClick() { events.add("agree"); }
            @Override public void onDisagreeClick() { events.add("disagree"); }
            @Override public void onError() { events.add("error"); }
            @Override public void onPrivacyAndProtocolAgreed() { events.add("agreed"); }
            @Override public void onPrivacyPolicyClick() { }
            @Override public void onUserProtocolClick() { }
            @Override public void onTeenagerProtocolClick() { }
            @Override public void onPrivacySummaryClick() { }
        };
    }
}
