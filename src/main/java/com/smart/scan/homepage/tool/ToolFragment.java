/*
 * Shows the tool tab as a RecyclerView list built from home info plus tool info. onCreate makes
 * the view model and starts loading tool info, and onCreateView finds the list view. onViewCreated
 * registers for bus events, binds the cached data and observes the view model. New view-model
 * values rebuild the adapter rows, and banner-change and sign-in events rebuild them from the
 * cached tool info. When the tab resumes while visible, or becomes visible, the banner or VIP
 * entry row reports that it was shown.
 */
package com.smart.scan.homepage.tool;

import tool.ToolInfoCache;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.homepage.event.BannerChangedEvent;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder;
import com.smart.scan.homepage.tool.adapter.ToolAdapter;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.util.ViewUtils;
import com.smart.scan.os.AppRuntime;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolFragment extends Fragment {
    /**
     * Created in onCreate and first used in onViewCreated, so it is set before any observer is
     * attached.
     */
    private ToolViewModel viewModel;
    /**
     * Stays null until bindData sees valid home info; every other method checks it and does
     * nothing while it is null.
     */
    private ToolAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Replaced each time the adapter is attached to a new list view, and used to look up the view
     * of the banner row.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Rebuilds the rows from the current home info and the tool info pushed by the view model;
     * before bindData has created the adapter the value has no effect.
     */
    private void updateTools(ToolInfoEntity newData) {

        if (adapter != null) {
            adapter.setData(HomeDataProvider.getHomeInfo(), newData);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshBannerOrVip() {
        if (adapter == null) {
            return;
        }
        // A negative position means the adapter holds no banner row, so nothing is reported.
        int tPostion = adapter.getBannerPosition();
        if (tPostion >= 0) {
            // The row may have no laid-out view, for example when it is scrolled away; then no
            // show event is sent.
            View view = ViewUtils.findViewAt(layoutManager, tPostion);
            if (view != null && recyclerView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                // The banner position may hold either a banner or a VIP entry holder, depending on
                // the view type the adapter created there, and each reports its own show event.
                if (viewHolder instanceof BannerViewHolder) {
                    ((BannerViewHolder) viewHolder).reportBannerShow();
                } else if (viewHolder instanceof VipEntryViewHolder) {
                    ((VipEntryViewHolder) viewHolder).reportShow();
                }
            }
        }
    }

    /**
     * Uses the cached tool info rather than the latest view-model value.
     */
    private void reloadDefaultTools() {
        if (adapter != null) {
            adapter.setData(HomeDataProvider.getHomeInfo(), ToolInfoCache.getToolInfo());
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void bindData(HomeInfoEntity entity, ToolInfoEntity toolInfo) {
        // The adapter is created only once, on the first valid home info, and is attached with a
        // new layout manager to each new list view. Until then, updates and refreshes are skipped
        // because adapter is null.
        if (entity != null && entity.valid()) {
            if (adapter == null) {
                adapter = new ToolAdapter(getActivity());
            }
            if (recyclerView.getAdapter() != adapter) {
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            adapter.setData(entity, toolInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create on the factory builds a new instance directly instead of going through a
        // ViewModelStore, so each onCreate gets a fresh view model.
        final ViewModelProvider.AndroidViewModelFactory viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(AppRuntime.getApplication());
        ToolViewModel toolViewModel = viewModelFactory.create(ToolViewModel.class);
        viewModel = toolViewModel;
        // Loading starts before the view exists; the result is observed only once onViewCreated
        // runs.
        toolViewModel.loadToolInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_tool, container, false);
        recyclerView = root.findViewById(R.id.rv_tools_group);
        return root;
    }

    @Override
    public void onDestroy() {
        // Registration happens in onViewCreated but unregistration happens here. If the view is
        // recreated without the fragment being destroyed, the existing registration is kept.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedBannerChangedEvent(BannerChangedEvent event) {
        if (isAdded()) {
            reloadDefaultTools();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginChanged(SignInResultEvent event) {
        // Unlike the banner handler, this one does not check isAdded; reloadDefaultTools only
        // checks that the adapter exists.
        reloadDefaultTools();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a pager only the visible page reports; a page that becomes visible later reports
        // through setUserVisibleHint.
        if (getUserVisibleHint()) {
            refreshBannerOrVip();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check is needed when the
        // view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Shows the cached data at once, before the view model delivers anything, and creates the
        // adapter if the home info is valid.
        bindData(HomeDataProvider.getHomeInfo(), ToolInfoCache.getToolInfo());
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view observes again.
        viewModel.getToolInfo().observe(getViewLifecycleOwner(),toolInfo ->updateTools(toolInfo));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters that use this hint call it on page switches, which may happen before the
        // view or adapter exists.
        if (isVisibleToUser) {
            refreshBannerOrVip();
        }
    }
}
