/*
 * Shows the splash screen and keeps a FlashPresenter attached for its lifetime. On the first
 * resume it asks for privacy consent and permissions. Once they are granted it starts the config
 * fetch, shows either the one-time guide pager or the countdown, and triggers auto-login. The
 * guide's enter button and the countdown both end in gotoMainActivity, which opens the main screen
 * and finishes this one.
 */
package com.smart.scan.homepage.flash.view;

import callback.PermissionCallback;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.account.AccountManager;
import com.smart.scan.databinding.ActivityFlashBinding;
import com.smart.scan.homepage.flash.presenter.FlashPresenter;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ViewUtils;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.permission.PermissionUtil;

import java.util.List;

public class FlashActivity extends ImmersiveActivity implements IFlashView {
    private ActivityFlashBinding binding;
    private FlashPresenter presenter;
    private boolean permissionRequested = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        applyTransparentStatusBar();
        StatusBarUtil.setTransparentStatusBar(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flash);
        presenter = new FlashPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets a countdown that finishes after destruction skip navigation.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so this flag limits the request to once
        // per activity instance.
        if (!permissionRequested) {
            permissionRequested = true;
            PermissionUtil.requestPrivacyAndPermissions(this, new PermissionCallback() {
                @Override
                public void onDenied(List<String> denied, List<String> granted) {

                }

                @Override
                public void onGranted(List<String> granted) {
                    presenter.loadConfig();
                    // The countdown starts only when no guide was added. A first-time user
                    // therefore leaves through the guide's enter button instead.
                    if (!addSampleGuide()) presenter.startCountdown();
                    AccountManager.getInstance().autoLogin();
                }
            });
        }
    }

    @Override
    public boolean addSampleGuide() {
        // The flag is written as true before the guide is built. The guide is therefore shown at
        // most once while the stored flag persists, even if the user leaves without pressing
        // enter.
        if (!PreferenceUtil.getBoolean("key_guide_show", false)) {
            PreferenceUtil.putBoolean("key_guide_show", true);
            SampleGuideView sampleGuideView = new SampleGuideView(this);
            sampleGuideView.setData(presenter.getGuidePages());
            sampleGuideView.setClickListener(this::gotoMainActivity);
            ViewUtils.resetContainer(binding.flContainer);
            binding.flContainer.addView(sampleGuideView);
            return true;
        }
        return false;
    }

    @Override
    public void gotoMainActivity() {
        startActivity(new Intent(FlashActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }
}
