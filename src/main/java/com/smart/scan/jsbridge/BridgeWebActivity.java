/*
 * Opens a web page in a full-screen activity that hosts a BridgeWebFragment. The static start
 * methods pack the URL, an optional WebConfig and transition ids into an intent launched from the
 * application context. onCreate reads those extras and sets the soft-input mode and immersive flag
 * before calling super. It then applies status bar styling, transitions and the fragment. Back
 * presses and file chooser results are passed to the fragment, and the FileChooser singleton is
 * released when the activity is destroyed.
 */
package com.smart.scan.jsbridge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.smart.scan.R;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.os.AppRuntime;

public class BridgeWebActivity extends ImmersiveActivity {

    private static final String TAG = "BridgeWebActivity";
    public static final String EXTRA_URL = "param_url";
    public static final String EXTRA_WEB_CONFIG = "param_web_config";
    public static final String EXTRA_ENTER_ANIM_ID = "param_enter_anim_id";
    public static final String EXTRA_EXIT_ANIM_ID = "param_exit_anim_id";

    private BridgeWebFragment webFragment;

    private WebConfig webConfig;
    private int enterAnimId;
    private int exitAnimId;

    /**
     * Adjust-resize is applied only when the config's extra "adjustResize" equals "1"; otherwise
     * the window keeps its default mode. Runs before super.onCreate.
     */
    private void applySoftInputMode() {
        try {
            boolean isAdjustResize = false;
            if (webConfig != null && TextUtils.equals("1", webConfig.getExtra("adjustResize"))) {
                isAdjustResize = true;
            }

            if (isAdjustResize) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(String url) {
        // The WebConfig is built from the URL's own query parameters.
        start(url, new WebConfig(UrlUtils.parseQuery(url)));
    }

    public static void start(String url, WebConfig config) {
        // Passing -1 for both ids makes applyAnimations keep the fade defaults.
        start(url, config, -1, -1);
    }

    public static void start(String url, WebConfig config, int enterAnim, int exitAnim) {

        Intent intent = new Intent();
        intent.setClass(AppRuntime.getContext(), BridgeWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (config != null) {
            intent.putExtra(EXTRA_WEB_CONFIG, config);
        }

        intent.putExtra(EXTRA_ENTER_ANIM_ID, enterAnim);
        intent.putExtra(EXTRA_EXIT_ANIM_ID, exitAnim);
        // Needed because the activity is started from the application context rather than from
        // another activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppRuntime.getContext().startActivity(intent);
    }

    /**
     * Negative or absent extras keep the fade pair. The chosen ids are stored so finish can reuse
     * them.
     */
    private void applyAnimations(Intent intent) {
        // 默认动画
        this.enterAnimId = R.anim.fade_in;
        this.exitAnimId = R.anim.fade_out;

        if (intent != null) {
            int enterAnimId = intent.getIntExtra(EXTRA_ENTER_ANIM_ID, -1);
            if (enterAnimId >= 0) {
                this.enterAnimId = enterAnimId;
            }
            int exitAnimId = intent.getIntExtra(EXTRA_EXIT_ANIM_ID, -1);
            if (exitAnimId >= 0) {
                this.exitAnimId = exitAnimId;
            }
        }

        overridePendingTransition(enterAnimId, exitAnimId);
    }

    @Override
    protected int getStatusBarColor() {
        try {
            // A null config or an unparsable color string lands in the catch, and the base class
            // color is used.
            return Color.parseColor(webConfig.statusBarColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getStatusBarColor();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same stored enter and exit pair that was used on open.
        overridePendingTransition(enterAnimId, exitAnimId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 文件选择结果
        if (requestCode == FileChooser.FILE_CHOOSER_REQUEST_CODE) {
            if (webFragment != null && webFragment.isAdded()) {
                webFragment.onActivityResult(resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null) {
            // While a fragment exists it decides how back is handled; default back behaviour runs
            // only without one.
            webFragment.handleBack(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            webConfig = intent.getParcelableExtra(EXTRA_WEB_CONFIG);
        }
        // immersiveEnabled is false exactly when the config asks for an immersive status bar,
        // which this method then sets up itself with a transparent bar. It is set before
        // super.onCreate.
        immersiveEnabled = !WebConfig.isImmersiveStatusBar(webConfig);

        AppLogger.d(TAG, "onCreate: " + url + ", " + webConfig);

        applySoftInputMode();
        super.onCreate(savedInstanceState);

        if (WebConfig.isImmersiveStatusBar(webConfig)) {
            applyTransparentStatusBar();
            StatusBarUtils.setTransparentStatusBar(this, !WebConfig.isStatusBarFontDark(webConfig));
        }
        setContentView(R.layout.activity_common_web);

        applyAnimations(intent);

        webFragment = BridgeWebFragment.newInstance(url, webConfig);
        // commitNow attaches the fragment before onCreate returns, so isAdded checks work
        // immediately. Allowing state loss avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_web_container, webFragment).commitNowAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared FileChooser instance when this screen is destroyed.
        FileChooser.getInstance().release();
    }
}
