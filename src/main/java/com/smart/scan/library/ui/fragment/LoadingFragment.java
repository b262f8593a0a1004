package com.smart.scan.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.library.R;
import com.smart.scan.library.util.ObjectUtils;

/**
 * Fragment whose root is a loading layout with progress, failure and retry views and a container
 * the real content is placed into.
 */
public abstract class LoadingFragment extends BaseFragment {

    protected View loadingLayout;
    protected View failLayout;
    protected View progressBar;
    protected View retryButton;
    private View.OnClickListener retryListener;


    /**
     * Throws if bindLoadingViews has not found all four views; callers catch it and silently do
     * nothing.
     */
    private void checkViews() throws Exception {
        if (loadingLayout == null || progressBar == null
                || failLayout == null || retryButton == null) {
            throw new IllegalArgumentException("loading view has null");
        }
    }

    @Override
    protected View inflateContent(LayoutInflater inflater, int id, ViewGroup container) {
        View content = inflater.inflate(id, container, false);
        if (ObjectUtils.allNotNull(container)) {
            // Inserted at index 0 so the content sits beneath the loading views inside the same
            // container.
            container.addView(content, 0);//单独为下拉刷新加载的是第1个
        }
        return content;
    }

    protected void bindLoadingViews(View loadingView) {
        // Binds the views of the given layout, replacing any from an earlier recreated layout.
        if (loadingView != null) {
            loadingLayout = loadingView.findViewById(R.id.fl_loading);
            progressBar = loadingView.findViewById(R.id.pb_loading);
            failLayout = loadingView.findViewById(R.id.ll_loaded_fail);
            retryButton = loadingView.findViewById(R.id.btn_retry);
            if (retryButton != null && retryListener != null) {
                retryButton.setOnClickListener(retryListener);
            }
        }
    }

    public void hideLoadingViews() {
        try {
            checkViews();
        } catch (Exception e) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    protected void setRetryListener(View.OnClickListener listener) {
        try {
            checkViews();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        retryListener = listener;
        retryButton.setOnClickListener(listener);
    }

    protected void showLoadFailed() {
        try {
            checkViews();
        } catch (Exception e) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    protected boolean useLineLayout() {
        return false;
    }

    public void showLoading() {
        try {
            checkViews();
        } catch (Exception e) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View loadingView;
        if (useLineLayout()) {
            loadingView = inflater.inflate(R.layout.fragment_viewpager_inner_loading_withline, container, false);
        } else {
            loadingView = inflater.inflate(R.layout.fragment_viewpager_inner_loading, container, false);
        }
        bindLoadingViews(loadingView);
        return loadingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == null) {
            return;
        }
        // Content is loaded into the R.id.container child rather than the whole root, so the
        // loading overlay stays separate.
        View content = view.findViewById(R.id.container);
        if (content != null) {
            setContentView(content);
        }
    }
}
