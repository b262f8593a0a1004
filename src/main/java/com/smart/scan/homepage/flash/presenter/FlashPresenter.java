/*
 * Connects the splash view to FlashModel. It starts the config fetch and supplies the guide pages
 * from FeatureGate. It also starts the countdown, whose finish sends the view to the main screen
 * only if that view is still attached.
 */
package com.smart.scan.homepage.flash.presenter;

import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.flash.model.GuidePage;
import com.smart.scan.homepage.flash.view.IFlashView;
import com.smart.scan.platform.FeatureGate;

import java.util.List;

public class FlashPresenter extends BasePresenter<IFlashView> {
    private final FlashModel model = new FlashModel();

    private void navigateToMain() {
        // The countdown may finish after the activity has detached in onDestroy, so the view is
        // checked first.
        if (isViewAttached()) {
            view.gotoMainActivity();
        }
    }

    public void loadConfig() {
        model.loadHomeConfig();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public List<GuidePage> getGuidePages() {
        return FeatureGate.getGuidePages();
    }

    public void startCountdown() {
        model.startTimer(this::navigateToMain);
    }
}
