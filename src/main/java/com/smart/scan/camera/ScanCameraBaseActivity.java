/*
 * Camera screen that captures or imports a photo for a scan feature. Launch parameters travel as a
 * deeplink map, are injected into the string fields and are bundled into one TmpData that the
 * camera view and the crop step share. The title buttons toggle auto crop and flash, keeping each
 * on/off state in the button's view tag. The shutter blinks a mask, and the gallery path asks for
 * storage permission, decodes the picked image and hands it to CropActivity before finishing. The
 * camera is resumed, stopped and released with the activity lifecycle.
 */
package com.smart.scan.camera;

import callback.PermissionCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.cameraview.CameraView;
import com.smart.scan.R;
import com.smart.scan.camera.widget.ScanCameraView;
import com.smart.scan.dialog.PaperGuideDialog;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.platform.FeatureGate;
import com.smart.scan.utils.RouterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/ar/activity/camera")
public class ScanCameraBaseActivity extends ImmersiveActivity implements View.OnClickListener {

    /**
     * Filled by ARouter injection in onCreate; until then every launch field is null.
     */
    @Autowired(name = "key_group")
    String group;
    @Autowired(name = "key_group_name")
    String groupName;
    @Autowired(name = "key_feature_name")
    String featureName;
    @Autowired(name = "key_type")
    String type;
    @Autowired(name = "key_model")
    String model;
    @Autowired(name = "key_unit")
    String unit;
    @Autowired(name = "key_statistics_type")
    String statisticsType;
    @Autowired(name = "tabType")
    String tabType;

    private ScanCameraView cameraView;
    private TmpData tmpData;
    private FrameLayout titleLayout;
    private FrameLayout autoScrapLayout;
    private ImageView autoScrapIcon;

    private FrameLayout flashLampLayout;
    private ImageView flashLampIcon;
    private TextView flashLampText;
    private View cameraMask;
    /**
     * Links the gallery pick started in onClick to the branch handled in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Opens the camera with empty model and unit.
     */
    public static void openCamera(String featureName, String type, String group, String groupName, String statisticsType, String tabType) {
        // Model and unit are passed as empty strings rather than null.
        navigateToCamera(featureName, type, group, groupName, "", "", statisticsType, tabType);
    }

    public static void navigateToCamera(String featureName, String type, String group, String groupName, String model, String unit, String statisticsType, String tabType) {
        Map<String, String> map = new HashMap<>();
        map.put("key_group", group);
        map.put("key_group_name", groupName);
        map.put("key_feature_name", featureName);
        map.put("key_type", type);
        map.put("key_model", model);
        map.put("key_unit", unit);
        map.put("key_statistics_type", statisticsType);
        map.put("tabType", tabType);
        RouterHelper.handleDeeplink(RouterHelper.buildDeeplink("/ar/activity/camera", map), statisticsType);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        immersiveEnabled = false;
        super.onCreate(bundle);
        applyTransparentStatusBar();
        StatusBarUtils.setTransparentStatusBar(this, true);
        setContentView(R.layout.activity_scan_camera_base);
        StatusBarUtils.addStatusBarPadding(findView(R.id.title));
        // Injection must come before TmpData is built, because TmpData copies the launch fields;
        // swapping the two lines would bundle nulls.
        ARouter.getInstance().inject(this);
        this.tmpData = new TmpData(this.group, this.groupName, this.featureName, this.type, this.model, this.unit, this.statisticsType, this.tabType);
        // initViews needs tmpData, which it passes to the camera view first.
        initViews();
    }

    private void initViews() {
        this.cameraView = findViewById(R.id.scan_camera_view);
        this.cameraView.setType(this.tmpData);
        this.titleLayout = findViewById(R.id.title);
        this.titleLayout.setOnClickListener(this);
        this.autoScrapLayout = findViewById(R.id.title_auto_scrap);
        // The tag holds the Boolean on/off state that toggleAutoCrop reads. It must be set here
        // because the toggle unboxes it, and a null tag would throw. Auto crop starts off to match
        // the tag.
        this.autoScrapLayout.setTag(false);
        this.cameraView.setAutoCrop(false);
        this.autoScrapIcon = findViewById(R.id.title_auto_scrap_iv);
        this.flashLampLayout = findViewById(R.id.title_flash_lamp);
        // The flash uses the same Boolean-tag scheme, read by toggleFlashLamp, and starts recorded
        // as off.
        this.flashLampLayout.setTag(false);
        this.flashLampIcon = findViewById(R.id.title_flash_lamp_iv);
        this.flashLampText = findViewById(R.id.title_flash_lamp_tv);
        this.cameraMask = findView(R.id.camera_mask);
        this.autoScrapLayout.setOnClickListener(this);
        this.flashLampLayout.setOnClickListener(this);
        findViewById(R.id.iv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_to_pics).setOnClickListener(this);
        findViewById(R.id.iv_to_pics).setOnClickListener(this);
        findViewById(R.id.title_cancel).setOnClickListener(this);
        this.cameraView.setPictureListener(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                // Default handling runs first, then the mask blink gives visual feedback for the
                // shot.
                super.onPictureTaken(cameraView, data);
                showCaptureFeedback(ScanCameraBaseActivity.this);
            }
        });
        // The paper guide dialog is offered only when FeatureGate classifies the feature as a
        // paper feature.
        if (FeatureGate.isPaperFeature(this.featureName)) {
            PaperGuideDialog.showOnce(this, this.featureName);
        }
    }

    /**
     * These static bridges let the anonymous callback and Runnable reach the private mask method
     * and field.
     */
    static void showCaptureFeedback(ScanCameraBaseActivity scanCameraBaseActivity) {
        scanCameraBaseActivity.flashCameraMask();
    }

    static View getCameraMask(ScanCameraBaseActivity scanCameraBaseActivity) {
        return scanCameraBaseActivity.cameraMask;
    }

    /**
     * Shows the mask and hides it again 100 ms later as a shutter blink; each shot posts its own
     * hide.
     */
    private void flashCameraMask() {
        this.cameraMask.setVisibility(View.VISIBLE);
        this.cameraMask.postDelayed(new Runnable() {
            @Override 
            public void run() {
                ScanCameraBaseActivity.getCameraMask(ScanCameraBaseActivity.this).setVisibility(View.GONE);
            }
        }, 100);
    }

    private void toggleAutoCrop() {
        View view = this.autoScrapLayout;
        if (view != null) {
            // The current state comes from the tag. True means on, so this branch turns it off and
            // returns early; otherwise it is turned on. Tag, icon and camera setting change
            // together so they never disagree.
            if (((Boolean) view.getTag()).booleanValue()) {
                this.autoScrapLayout.setTag(false);
                this.autoScrapIcon.setImageResource(R.drawable.icon_caiqie_off);
                this.cameraView.setAutoCrop(false);
                return;
            }
            this.autoScrapLayout.setTag(true);
            this.autoScrapIcon.setImageResource(R.drawable.icon_caiqie);
            this.cameraView.setAutoCrop(true);
        }
    }

    private void toggleFlashLamp() {
        View view = this.flashLampLayout;
        if (view != null) {
            // Same toggle scheme: true switches the flash off with the off icon and the close
            // label, and false switches it on with the on icon and the open label.
            if (((Boolean) view.getTag()).booleanValue()) {
                this.flashLampLayout.setTag(false);
                this.flashLampIcon.setImageResource(R.drawable.icon_shanguang);
                this.flashLampText.setText(AppRuntime.getContext().getString(R.string.close));
                this.cameraView.turnFlashOff();
                return;
            }
            this.flashLampLayout.setTag(true);
            this.flashLampIcon.setImageResource(R.drawable.icon_shanguang_on);
            this.flashLampText.setText(AppRuntime.getContext().getString(R.string.open));
            this.cameraView.turnFlashOn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent intent) {
        // Other results only go to the superclass.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && intent != null) {
            try {
                // The picked image is decoded at full size. A null result, for data BitmapFactory
                // cannot decode, leaves the screen open. On success the bitmap, tmpData and
                // current auto-crop flag go to CropActivity and this screen finishes.
                Bitmap decodeStream = BitmapFactory.decodeStream(getContentResolver().openInputStream(intent.getData()));
                if (decodeStream != null) {
                    CropActivity.startCrop(this, decodeStream, this.tmpData, this.cameraView.isAutoCrop());
                    finish();
                }
            } catch (Throwable th) {
                // a picked image that cannot be opened is ignored
            }
        }
        // Runs for every result, including the handled pick.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                // The captured data arrives through the picture listener set in initViews.
                case R.id.iv_take_picture:
                    this.cameraView.takePicture();
                    return;
                case R.id.iv_to_pics:
                case R.id.tv_to_pics:
                    // The picker starts only after storage permission is granted; a denial does
                    // nothing.
                    PermissionUtil.requestStoragePermission(this, new PermissionCallback() {
                        @Override 
                        public void onDenied(List<String> deniedList, List<String> grantedList) {
                        }

                        @Override 
                        public void onGranted(List<String> grantedList) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            ScanCameraBaseActivity.this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        }
                    });
                    return;
                case R.id.title_auto_scrap:
                    toggleAutoCrop();
                    return;
                case R.id.title_cancel:
                    finish();
                    return;
                case R.id.title_flash_lamp:
                    toggleFlashLamp();
                    return;
                default:
                    return;
            }
        }
    }

    @Override 
    protected void onResume() {
        if (this.cameraView != null) {
            // The camera resumes before super.onResume and stops before super.onPause. The null
            // checks cover a cameraView that initViews has not yet assigned.
            this.cameraView.resumeCamera();
        }
        super.onResume();
    }

    @Override 
    protected void onPause() {
        if (this.cameraView != null) {
            this.cameraView.stopCamera();
        }
        super.onPause();
    }

    @Override 
    protected void onDestroy() {
        if (this.cameraView != null) {
            this.cameraView.release();
        }
        super.onDestroy();
    }
}
