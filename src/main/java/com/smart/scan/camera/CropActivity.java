/*
 * Lets the user crop a captured bitmap, saves the crop in the background, then moves to the result
 * screen. The bitmap travels through a static field rather than the intent. startCrop stores it,
 * readIntent takes and clears it, and onDestroy either recycles it or puts it back for a
 * configuration-change recreation. The crop view can auto-detect the outline or select the whole
 * image, and confirming crops the image and saves it through SaveBitmapRunnable. When the save
 * finishes, CropResultActivity opens and this one finishes. Leaving by back takes two steps: the
 * first press shows a give-up dialog, and a second press or the dialog's confirm button leaves.
 */
package com.smart.scan.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dialog.LoadingDialog;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ActivityUtils;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.DialogUtil;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.os.AppRuntime;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropActivity extends ImmersiveActivity implements View.OnClickListener {
    private static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_AUTO = "extra_auto";
    private TmpData tmpData;
    private boolean autoScan;

    private CropImageView cropImageView;
    private Bitmap bitmap;
    /**
     * Single handoff slot between startCrop and readIntent; a second startCrop before the activity
     * reads it replaces the first bitmap.
     */
    private static Bitmap pendingBitmap;
    private SaveBitmapRunnable saveRunnable;

    /**
     * True while the give-up dialog is up, so the next back press leaves instead of opening
     * another dialog.
     */
    private boolean confirmDialogShown = false;

    private void initViews() {
        cropImageView = findView(R.id.iv);
        findViewAndListen(R.id.fl_auto, this);
        findViewAndListen(R.id.fl_all, this);
        findViewAndListen(R.id.fl_sure, this);
        cropImageView.setAutoScanEnable(autoScan);
        // Null when the static slot was empty, for example when the activity was launched without
        // startCrop.
        if (null != bitmap) {
            cropImageView.setImageToCrop(bitmap);
        }
    }

    private void readIntent(Intent intent) {
        // Taking and clearing the static reference hands ownership to this instance, which
        // recycles it in onDestroy, or hands it on to its recreation after a configuration change.
        bitmap = pendingBitmap;
        pendingBitmap = null;
        if (null != intent) {
            tmpData = intent.getParcelableExtra(EXTRA_DATA);
            // Auto scan stays on when the extra is missing.
            autoScan = intent.getBooleanExtra(EXTRA_AUTO, true);
        }

    }

    private void onSaveFinished(LoadingDialog dialog, ScanResultBean bean) {
        // The save can finish after the activity is gone; only a live activity navigates, but the
        // dialog is dismissed either way.
        if (!ActivityUtils.isFragmentActivityDead(CropActivity.this)) {
            CropResultActivity.start(CropActivity.this, bean, null == tmpData ? "" : tmpData.getTabType());
            finish();
        }

        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void onCancelGiveUp(AlertDialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
        confirmDialogShown = false;
    }

    private static void onDialogShow(DialogInterface dialogInterface) {
    }

    private void onConfirmGiveUp(AlertDialog dialog, View view) {
        DialogUtil.dismissDialog(dialog);
        // confirmDialogShown is still true here, so this back press goes to super and leaves,
        // unless the fast-click check drops it.
        onBackPressed();
    }

    public static void start(Context context, Bitmap bitmap, TmpData tmpData) {
        // Always starts with auto scan enabled.
        startCrop(context, bitmap, tmpData, true);
    }

    public static void startCrop(Context context, Bitmap bitmap, TmpData tmpData, boolean autoScan) {
        // Without a context and a bitmap nothing happens, and pendingBitmap keeps its old value.
        if (null == context || null == bitmap) {
            return;
        }
        pendingBitmap = bitmap;
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(EXTRA_DATA, tmpData);
        intent.putExtra(EXTRA_AUTO, autoScan);
        // NEW_TASK lets a non-activity context start it, and SINGLE_TOP with CLEAR_TOP sends a
        // repeat start to onNewIntent on the existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void showGiveUpDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling the dialog by an outside touch or by back resets the flag, so the next back
        // press shows it again.
        dialog.setOnCancelListener(dialogInterface -> confirmDialogShown = false);
        dialog.setOnShowListener(dialogInterface -> CropActivity.onDialogShow(dialogInterface));
        DialogUtil.showDialog(dialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        View cancelView = view.findViewById(R.id.fl_cancel);
        View sureView = view.findViewById(R.id.fl_sure);
        TextView title = view.findViewById(R.id.tv_title);
        TextView tip = view.findViewById(R.id.tv_tip);
        title.setText(AppRuntime.getContext().getString(R.string.give_up_crop_pic));
        tip.setText(AppRuntime.getContext().getString(R.string.delete_pic_when_back));
        cancelView.setOnClickListener(view1 -> CropActivity.this.onCancelGiveUp(dialog, view1));
        sureView.setOnClickListener(view1 -> CropActivity.this.onConfirmGiveUp(dialog, view1));

        dialog.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width minus 40 dp. At a density of 3, a 1080 px screen gives 1080 -
        // 120 = 960 px, with the height fixed at 200 dp.
        params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0f);
        params.height = DisplayUtils.dp2px(200.0f);
        window.setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // Presses that ClickUtils judges too fast are dropped, so neither the dialog nor the exit
        // happens.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (!confirmDialogShown) {
            showGiveUpDialog();
            confirmDialogShown = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Sets the original bitmap again with auto scan on, so the selection starts over in
            // auto mode.
            case R.id.fl_auto:
                if (null != cropImageView) {
                    cropImageView.setAutoScanEnable(true);
                    cropImageView.setImageToCrop(bitmap);
                }
                break;
            case R.id.fl_all:
                if (null != cropImageView) {
                    cropImageView.setFullImgCrop();
                }
                break;
            case R.id.fl_sure:
                if (null != cropImageView) {
                    // A null crop does nothing, and the user can press again.
                    Bitmap image = cropImageView.crop();
                    // saveRunnable is never reset, so only the first successful crop is saved;
                    // the loading dialog shows only for the save that dismisses it.
                    if (image != null && null == saveRunnable) {
                        LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
                        saveRunnable = new SaveBitmapRunnable(this, image, tmpData, 1);
                        saveRunnable.setListener(bean -> CropActivity.this.onSaveFinished(loadingDialog, bean));
                        TaskExecutor.runInBackground(saveRunnable);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar();
        StatusBarUtils.setTransparentStatusBar(this, false);
        setContentView(R.layout.activity_crop_pic);
        View titleView = findView(R.id.title);
        StatusBarUtils.addStatusBarPadding(titleView);
        // Must run before initViews, which reads both autoScan and bitmap.
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != bitmap) {
            // The bitmap is recycled here because this activity took sole ownership in readIntent;
            // a recreation for a configuration change takes it back through readIntent.
            if (isChangingConfigurations()) {
                pendingBitmap = bitmap;
            } else {
                bitmap.recycle();
            }
            bitmap = null;
        }

        // Asks a save still in flight to cancel; onSaveFinished also checks for a dead activity in
        // case it reports anyway.
        if (null != saveRunnable) {
            saveRunnable.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the new pending bitmap. If the slot was already empty, bitmap becomes null and the
        // view keeps its previous image.
        readIntent(intent);
        if (null != bitmap) {
            cropImageView.setImageToCrop(bitmap);
        }
    }
}
