/*
 * Shows the cropped image with the recognized text on its confirm button, and on confirm runs the
 * scan for the derived type. The ScanResultBean and tab type arrive as intent extras, read in
 * onCreate and again on each new intent. When the bean's file name is "TRANS", a translation title
 * bar replaces the common one and supplies source and target languages. Confirming builds a scan
 * key from the bean and goes through RouterHelper.navigateWithLogin. It then hands the bean and
 * extras to ScanProcessor, and the activity finishes on success or shows the failure tip as a
 * toast.
 */
package com.smart.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dialog.LoadingDialog;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.ICallback;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.processor.IProcessorCallback;
import com.smart.scan.processor.ScanProcessor;
import com.smart.scan.utils.RouterHelper;
import com.smart.scan.utils.imageloader.GlideImageLoader;
import com.smart.scan.widget.TransCropResultTitleBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import util.ScanKeys;

public class CropResultActivity extends ImmersiveActivity{
    private static final String TAG = "CropResultActivity";

    private ScanResultBean result;
    private String tabType;

    private TransCropResultTitleBar titleBarTrans;

    private TextView sureButton;
    private ImageView imageView;

    /**
     * The loading dialog stays up until the processor reports back; on failure the activity stays
     * open so the user can try again.
     */
    private void handleResult(String scanType) {
        Log.d(TAG, "handleResult: " + scanType);
        LoadingDialog loadingDialog = LoadingDialog.showLoading(this);

        Map<String, String> extras = new HashMap<>();
        // Language extras are sent only in translation mode, the only case where titleBarTrans is
        // assigned.
        if (null != titleBarTrans) {
            extras.put("srcLang", titleBarTrans.getSourceLanguage());
            extras.put("tarLang", titleBarTrans.getTargetLanguage());
        }
        // An empty or missing tab type is left out of the extras rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(tabType)) {
            extras.put("tabType", tabType);
        }
        ScanProcessor processor = new ScanProcessor();
        processor.dispatch(this, scanType, result, extras, new IProcessorCallback() {
            @Override
            public void onSuccess() {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFail(@Nullable String tip) {
                if (!TextUtils.isEmpty(tip)) {
                    ToastCompat.showShort(tip);
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initViews() {
        imageView = findView(R.id.iv);

        sureButton = findView(R.id.tv_sure);
        sureButton.setOnClickListener(this::onSureClick);

        // Chosen only here at creation; onNewIntent does not rerun it, so the title-bar mode stays
        // as first set.
        if (null != result && TextUtils.equals(result.getFileName(), "TRANS")) {
            findView(R.id.title_bar_common).setVisibility(View.GONE);
            titleBarTrans = findView(R.id.title_bar_tran);
            titleBarTrans.setVisibility(View.VISIBLE);
            titleBarTrans.setBackClickListener(this::onBackClick);
            titleBarTrans.setInputLanguages(HomeDataProvider.getLanguages());
        } else {
            findView(R.id.title_bar_common).setVisibility(View.VISIBLE);
            findView(R.id.title_bar_tran).setVisibility(View.GONE);
        }
    }


    private void loadImage() {
        // A missing bean or path shows the placeholder, and a path that is not an existing file
        // leaves the view's current image in place.
        if (null == result || TextUtils.isEmpty(result.getFilePath())) {
            imageView.setImageResource(R.drawable.shape_white_bg_radius_12);
        } else {
            File resultFile = new File(result.getFilePath());
            if (resultFile.isFile()) {
                GlideImageLoader.loadFileWithIntOption(this, imageView, resultFile, R.drawable.shape_white_bg_radius_12, false);
            }
        }
    }

    private void readIntent(Intent intent) {
        if (null != intent) {
            result = intent.getParcelableExtra(EXTRA_BEAN);
            tabType = intent.getStringExtra(EXTRA_TAB_TYPE);
        }
    }

    private void onSureClick(View view) {
        // Without a bean there is nothing to route or process.
        if (null == result) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The same key, derived from the file name and result, is used both for routing and for
        // dispatch.
        String scanType = ScanKeys.scanKey(result.getFileName(), result.getResult());
        RouterHelper.navigateWithLogin(scanType, result.getFolderName(), tabType, new ICallback<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean aBoolean) {
                // The Boolean from the router is ignored, and processing runs whenever this
                // callback fires.
                handleResult(scanType);
            }
        });
    }

    private static final String EXTRA_BEAN = "extra_bean";
    private static final String EXTRA_TAB_TYPE = "extra_tab_type";

    public static void start(Activity activity, ScanResultBean result, String tabType) {
        Intent intent = new Intent(activity, CropResultActivity.class);
        intent.putExtra(EXTRA_BEAN, result);
        intent.putExtra(EXTRA_TAB_TYPE, tabType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SINGLE_TOP with CLEAR_TOP sends a repeat start to onNewIntent on the existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar();
        StatusBarUtils.setTransparentStatusBar(this, false);
        setContentView(R.layout.activity_crop_result);
        View titleView = findView(R.id.title);
        StatusBarUtils.addStatusBarPadding(titleView);
        readIntent(getIntent());
        initViews();
        loadImage();
        if (null != result) {
            // The confirm button's label is the OCR text carried by the bean.
            sureButton.setText(result.getOcrResult());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the bean, tab type, image and button text, but not the title bar chosen in
        // initViews.
        readIntent(intent);
        loadImage();
        if (null != result) {
            sureButton.setText(result.getOcrResult());
        }
    }
}
