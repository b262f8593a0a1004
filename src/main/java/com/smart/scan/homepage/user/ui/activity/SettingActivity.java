/*
 * Settings screen: onCreate fills the data-bound layout once from login state and the filing
 * string, then wires the click listeners. Logout and account cancellation go through
 * AccountManager and then close the screen, the filing row opens a web page, and ten quick taps on
 * the title open the test helper. A row tap that ClickUtils reports as a fast click is dropped.
 */
package com.smart.scan.homepage.user.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.smart.scan.R;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.AccountManager;
import com.smart.scan.databinding.ActivitySettingBinding;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.os.AppConfig;

public class SettingActivity extends ImmersiveActivity implements View.OnClickListener {

    private ActivitySettingBinding binding;
    /**
     * Holds the times of the ten latest title taps, oldest at index 0; a zero entry means no tap
     * has been recorded in that slot yet.
     */
    private long[] clickTimes = new long[10];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar();
        StatusBarUtils.setTransparentStatusBar(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        updateUi();
        initListeners();
    }

    // Opens the test helper after ten title taps within two seconds
    private void onTitleMultiClick(View view) {
        // Shifts every entry one slot left and drops the oldest, so after the next line index 0
        // holds the tap made nine taps before this one.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Example: if index 0 was recorded at 5000 ms and the clock now reads 6500, then 5000 >=
        // 4500 and the helper opens; at 7100 it would not.
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 2 * 1000) {
            TestHelperActivity.launch(this);
            // Starts again from zeros, so the next launch needs ten new taps.
            clickTimes = new long[10];
        }
    }

    public void updateUi() {
        binding.tvAppName.setText(AppConfig.appName);
        binding.tvVersionName.setText("v1.0.0");
        if (AccountHelper.isLoggedIn()) {
            binding.llLoginOut.setVisibility(View.VISIBLE);
            binding.llAccountCancel.setVisibility(View.VISIBLE);
        } else {
            binding.llLoginOut.setVisibility(View.GONE);
            binding.llAccountCancel.setVisibility(View.GONE);
        }
        // The filing row is shown only when the filing string resource is non-empty.
        if (TextUtils.isEmpty(getString(R.string.filing))) {
            binding.rlFiling.setVisibility(View.GONE);
        } else {
            binding.rlFiling.setVisibility(View.VISIBLE);
        }
    }

    public void initListeners() {
        binding.llLoginOut.setOnClickListener(this);
        binding.llAccountCancel.setOnClickListener(this);
        binding.rlFiling.setOnClickListener(this);
        binding.titleBar.setOnTitleClickListener(this::onTitleMultiClick);
    }

    @Override
    public void onClick(View v) {
        // A fast tap returns here, before any account action or page launch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_account_cancel) {
            AccountManager.getInstance().openCancelAccount();
            // updateUi runs only in onCreate, so both account actions close the screen instead of
            // refreshing its rows.
            finish();
        } else if (id == R.id.ll_login_out) {
            AccountManager.getInstance().logout();
            finish();
        } else if (id == R.id.rl_filing) {
            BridgeWebActivity.start("https://beian.miit.gov.cn", WebConfig.create()
                    .setShowTitleBar(true)
                    .setStatusBarFontDark(true)
                    .setAutoTitle(true)
                    .setAppendCommonParams(false));
        }
    }
}
