/*
 * Debug menu screen whose rows each open a diagnostic tool or flip a debug setting. initViews
 * makes this activity the click listener for every row, and onClick routes by view id after
 * dropping taps that come too quickly. Two rows change state in place, the response-encryption
 * flag and the trial start time, and each one refreshes its label right after the change. The
 * device and app rows open DeviceDataActivity with the matching showType extra.
 */
package com.smart.scan.homepage.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdetix.env.EnvSwitcher;
import com.smart.scan.R;
import com.smart.scan.account.DebugAccountActivity;
import com.smart.scan.jsbridge.DebugWebActivity;
import com.smart.scan.library.http.GsonConverter;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.DateTimeHelper;
import com.smart.scan.os.AppConfig;
import com.smart.scan.processor.TrialManager;
import com.smart.scan.rn.DebugRNActivity;

public class TestHelperActivity extends ImmersiveActivity implements View.OnClickListener {

    private TextView trialInfoView;

    private TextView useAesView;

    private void initViews() {
        trialInfoView = findViewById(R.id.tv_trial_info);
        useAesView = findViewById(R.id.tv_use_aes_status);
        // The label shows the stored flag at creation; onClick sets it again after each toggle.
        useAesView.setText(GsonConverter.isDebugEnabled() ? "返回数据加密（点击切换）" : "返回数据不加密（点击切换）");
        findViewById(R.id.rl_env_switch).setOnClickListener(this);
        findViewById(R.id.rl_account_debug).setOnClickListener(this);
        findViewById(R.id.rl_web_debug).setOnClickListener(this);
        findViewById(R.id.rl_rn_debug).setOnClickListener(this);
        findViewById(R.id.rl_use_aes).setOnClickListener(this);
        findViewById(R.id.rl_remote_data).setOnClickListener(this);
        findViewById(R.id.rl_device_data).setOnClickListener(this);
        findViewById(R.id.rl_app_info).setOnClickListener(this);
        findViewById(R.id.vg_trial_info).setOnClickListener(this);

        // Runs after trialInfoView is bound, because updateTrialInfo writes into it.
        updateTrialInfo();
    }

    public static void launch(Activity activity) {
        // A null caller is ignored and nothing is started.
        if (activity == null) {
            return;
        }

        activity.startActivity(new Intent(activity, TestHelperActivity.class));
    }

    private void updateTrialInfo() {
        long startTime = TrialManager.Companion.getTrialStartTime();
        // A start time of zero or less counts as not started, so placeholder text replaces the
        // formatted date.
        String startTimeStr = startTime <= 0 ? "未开始" : DateTimeHelper.formatDateTime(startTime);
        trialInfoView.setText(String.format("试用开始时间：%s（点击清除）", startTimeStr));
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Taps that ClickUtils reports as too quick are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_env_switch: {
                // Registration runs on every tap, immediately before the settings screen opens.
                EnvSwitcher.register(AppConfig.appName, "scan");
                EnvSwitcher.openEnvSettings();
                break;
            }

            case R.id.rl_account_debug: {
                DebugAccountActivity.start();

                break;
            }

            case R.id.rl_web_debug: {
                Intent intent = new Intent(this, DebugWebActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.rl_rn_debug: {
                DebugRNActivity.start();
                break;
            }

            case R.id.rl_use_aes: {
                // Stores the inverse of the current flag, then reads it back for the label, so the
                // text matches what was saved.
                GsonConverter.saveDebugFlag(!GsonConverter.isDebugEnabled());
                useAesView.setText(GsonConverter.isDebugEnabled() ? "返回数据加密（点击切换）" : "返回数据不加密（点击切换）");
                break;
            }

            case R.id.rl_remote_data: {
                Intent intent = new Intent(this, DataShowActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.vg_trial_info: {
                TrialManager.Companion.clearTrialStart();
                // Refreshes right after clearing, so the label reads the stored start time again.
                updateTrialInfo();
                break;
            }

            case R.id.rl_device_data: {
                Intent deviceIntent = new Intent(this, DeviceDataActivity.class);
                // The extra must equal a DeviceDataActivity constant; any other value there gives
                // an empty list.
                deviceIntent.putExtra(DeviceDataActivity.SHOW_TYPE_KEY, DeviceDataActivity.DEVICE_INFO);
                startActivity(deviceIntent);
                break;
            }

            case R.id.rl_app_info: {
                Intent appInfoIntent = new Intent(this, DeviceDataActivity.class);
                appInfoIntent.putExtra(DeviceDataActivity.SHOW_TYPE_KEY, DeviceDataActivity.APP_INFO);
                startActivity(appInfoIntent);
                break;
            }

            // Ids without a case fall here and do nothing.
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_helper);
        initViews();
    }
}
