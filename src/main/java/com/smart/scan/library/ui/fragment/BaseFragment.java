package com.smart.scan.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.smart.library.R;
import com.smart.scan.library.util.ContextUtils;
import com.smart.scan.library.util.ObjectUtils;
import com.smart.scan.library.util.di.HasComponent;

import java.util.List;

/**
 * 保留当前是否可见的状态
 */
public class BaseFragment extends Fragment {

    /**
     * Set on a child when its parent becomes hidden, so it can be made visible again when the
     * parent reappears.
     */
    private boolean pendingVisible; //isVisibleHint为false时,设置当前是否可见的状态, 主要用在Viewpager
    private boolean visibleHint; //是否可见
    protected boolean firstLoad = true;

    private View contentView; //内容布局
    private Bundle savedState; //参数

    public BaseFragment() {
        this.visibleHint = true;
    }


    /**
     * Throws ClassCastException if the hosting activity does not implement HasComponent or the
     * component is not of componentType.
     */
    protected <C> C getComponent(Class<C> componentType) {
        if (ObjectUtils.hasNull(componentType))
            return null;
        HasComponent hasComponent = (HasComponent) getActivity();
        return componentType.cast(hasComponent.getComponent());
    }

    public boolean isVisibleHint() {
        return visibleHint;
    }

    /**
     * Inflates without attaching and then appends to container, so the content becomes the last
     * child.
     */
    protected View inflateContent(LayoutInflater inflater, int id, ViewGroup container) {
        View content = inflater.inflate(id, container, false);
        if (ObjectUtils.allNotNull(container)) {
            container.addView(content);
        }
        return content;
    }

    protected boolean isActivityValid() {
        return !ContextUtils.isFragmentActivityDead(getActivity());
    }

    public void onActivityReady(@Nullable Bundle savedInstanceState) {
    }

    public boolean isPendingVisible() {
        return pendingVisible;
    }

    protected void onViewInflated(LayoutInflater inflater, View container, Bundle savedInstanceState) {
    }

    /**
     * Content is built only on the first call after view creation; firstLoad is reset in
     * onDestroyView so a recreated view loads again.
     */
    protected void loadContent(LayoutInflater inflater, View container, Bundle savedInstanceState, boolean isFirst) {
        if (isFirst) {
            onViewInflated(inflater, container, savedInstanceState);
            firstLoad = false;
        }
    }

    private void resetViews() {
        firstLoad = true;
        contentView = null;
        savedState = null;
    }

    protected void setContentView(View view) {
        contentView = view;
    }


    public void setPendingVisible(boolean isPendingVisible) {
        this.pendingVisible = isPendingVisible;
    }

    /**
     * Final so subclasses cannot skip the lazy-load check; they hook in through onActivityReady
     * instead.
     */
    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only loads here if the fragment is already visible; otherwise loading waits for
        // setUserVisibleHint(true).
        if (visibleHint && contentView != null) {
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            loadContent(inflater, contentView, savedState, firstLoad);
        }
        onActivityReady(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viewpager_inner, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the view and state so loading can be deferred until the fragment first becomes
        // visible.
        this.contentView = view;
        this.savedState = savedInstanceState;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleHint = isVisibleToUser;
        // isAdded guards against the hint arriving before attachment, when the activity needed for
        // the inflater is still absent.
        if (isVisibleToUser && contentView != null && isAdded()) {
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            loadContent(inflater, contentView, savedState, firstLoad);
        }
        /**
         * 1.可见时,把之前设置了pendingVisible的子fragment重新设置为可见
         * 2.隐藏的时候保存当前子fragment是否可见的状态
         */
        if (getActivity() == null)
            return;
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments == null || childFragments.size() <= 0)
            return;

        if (isVisibleToUser) {//对子fragment处理
            for (int index = 0, size = childFragments.size(); index < size; index++) {
                final Fragment childFragment = childFragments.get(index);
                if (!(childFragment instanceof BaseFragment))
                    continue;
                final BaseFragment baseFragment = (BaseFragment) childFragment;
                // Skips children not attached yet, since setting their visible hint would throw
                // IllegalStateException.
                if (!baseFragment.isAdded()) //IllegalStateException: Fragment has not been attached yet
                    continue;
                if (!baseFragment.isPendingVisible())
                    continue;
                baseFragment.setPendingVisible(false);
                baseFragment.setUserVisibleHint(true);
            }
        } else {//对子fragment处理
            for (int index = 0, size = childFragments.size(); index < size; index++) {
                final Fragment childFragment = childFragments.get(index);
                if (!(childFragment instanceof BaseFragment))
                    continue;
                final BaseFragment baseFragment = (BaseFragment) childFragment;
                if (!baseFragment.isAdded())
                    continue;
                // Only children that were visible get marked pending, so a child hidden on its own
                // stays hidden when the parent reappears.
                if (!baseFragment.isVisibleHint()) //只有本来visible的才设本字段true。
                    continue;

                baseFragment.setPendingVisible(true);
                baseFragment.setUserVisibleHint(false);
            }
        }
    }

}
