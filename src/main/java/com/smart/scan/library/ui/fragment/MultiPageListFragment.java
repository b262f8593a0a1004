package com.smart.scan.library.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.library.R;

/**
 * List fragment that adds a footer with mutually exclusive states: loading, retry, reach bottom
 * and click-to-load.
 */
public abstract class MultiPageListFragment extends LoadingFragment {

    protected View footView;
    protected View footLoadingLayout;
    protected View footProgressBar;
    protected View retryView;//FOOT加载失败时显示
    protected View reachBottomView; //已到底部时显示
    protected View clickLoadingView; //点击加载时显示

    private View footContainer;

    /**
     * Throws if initFootView has not run; every state method below then returns without changing
     * anything.
     */
    protected void checkFootViews() throws Exception {
        if (footView == null
                || footContainer == null || footProgressBar == null
                || retryView == null || reachBottomView == null
                || clickLoadingView == null || footLoadingLayout == null) {
            throw new IllegalArgumentException("loading view has null");
        }
    }

    protected void showFootLoading() {
        try {
            checkFootViews();
        } catch (Exception e) {
            return;
        }
        // Each state method sets every footer view explicitly, so switching order does not matter.
        footContainer.setVisibility(View.VISIBLE);
        footLoadingLayout.setVisibility(View.VISIBLE);
        footProgressBar.setVisibility(View.VISIBLE);;
        retryView.setVisibility(View.GONE);
        reachBottomView.setVisibility(View.GONE);
        clickLoadingView.setVisibility(View.GONE);
    }

    /**
     * Inflates without attaching; the caller must add footView to its list.
     */
    public void initFootView(LayoutInflater inflater, ViewGroup content) {
        footView = inflater.inflate(R.layout.foot_loading, content, false);
        footContainer = footView.findViewById(R.id.fl_foot_loading);
        footLoadingLayout = footView.findViewById(R.id.ll_foot_loading_pb);
        footProgressBar = footView.findViewById(R.id.pb_foot_loading);
        // The progress bar starts hidden until showFootLoading is called.
        footProgressBar.setVisibility(View.GONE);
        retryView = footView.findViewById(R.id.retry);
        reachBottomView = footView.findViewById(R.id.reach_bottom);
        clickLoadingView = footView.findViewById(R.id.click_loading);
    }

    @Deprecated
    public void initFootViewWithoutParent(LayoutInflater inflater) {
        footView = inflater.inflate(R.layout.foot_loading, null);
        footContainer = footView.findViewById(R.id.fl_foot_loading);
        footLoadingLayout = footView.findViewById(R.id.ll_foot_loading_pb);
        footProgressBar = footView.findViewById(R.id.pb_foot_loading);
        footProgressBar.setVisibility(View.GONE);
        retryView = footView.findViewById(R.id.retry);
        reachBottomView = footView.findViewById(R.id.reach_bottom);
        clickLoadingView = footView.findViewById(R.id.click_loading);
    }

    protected void hideFootViews() {
        try {
            checkFootViews();
        } catch (Exception e) {
            return;
        }
        // Leaves footLoadingLayout as it was; it is hidden by the container being gone.
        footContainer.setVisibility(View.GONE);
        footProgressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        reachBottomView.setVisibility(View.GONE);
        clickLoadingView.setVisibility(View.GONE);
    }

    protected void showClickLoading() {
        try {
            checkFootViews();
        } catch (Exception e) {
            return;
        }
        footContainer.setVisibility(View.VISIBLE);
        footLoadingLayout.setVisibility(View.GONE);
        footProgressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        reachBottomView.setVisibility(View.GONE);
        clickLoadingView.setVisibility(View.VISIBLE);
    }

    protected void showRetry() {
        try {
            checkFootViews();
        } catch (Exception e) {
            return;
        }
        footContainer.setVisibility(View.VISIBLE);
        footLoadingLayout.setVisibility(View.GONE);
        footProgressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        reachBottomView.setVisibility(View.GONE);
        clickLoadingView.setVisibility(View.GONE);
    }

    protected void showReachBottom() {
        try {
            checkFootViews();
        } catch (Exception e) {
            return;
        }
        footContainer.setVisibility(View.VISIBLE);
        footLoadingLayout.setVisibility(View.GONE);
        footProgressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        reachBottomView.setVisibility(View.VISIBLE);
        clickLoadingView.setVisibility(View.GONE);
    }
}
