/*
 * Hosts the home tab: it inflates the layout, loads home data from HomeDataProvider and shows it
 * through a FunctionAdapter in a vertical list. EventBus events on the main thread rebuild the
 * list on banner changes and on sign-in results, which also update the VIP icon. When the fragment
 * becomes visible or resumes, the banner row's holder is asked to report that it was shown.
 */
package com.smart.scan.homepage.home.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.homepage.event.BannerChangedEvent;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.home.ui.adapter.FunctionAdapter;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.util.RecyclerUtils;
import com.smart.scan.platform.FeatureGate;
import com.smart.scan.utils.ArConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    private RecyclerView toolsRecyclerView;
    private FunctionAdapter adapter;
    private ImageView vipIcon;
    private View topPlaceholder;
    private LinearLayoutManager layoutManager;

    private static void onPlaceholderClick(View v) {
    }

    /**
     * Sends a "click" statistic for the vip action on the home page, then opens the VIP web page
     * with a "home" tabType extra and the dark status-bar font turned off.
     */
    private static void onVipClick(View v) {
        StatisticEvent build = new StatisticEvent.Builder().setType("click").setActionId("vip").setPageNameField("home").build();
        if (build != null) {
            StatisticSender.sendEvent(build);
        }
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP),
                WebConfig.create()
                        .setExtras("tabType", "home")
                        .setStatusBarFontDark(false)
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedBannerChangedEvent(BannerChangedEvent event) {
        // Events can arrive while the fragment is detached, so the list is rebuilt only while it
        // is added.
        if (!isAdded()) {
            return;
        }
        refreshFunctions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginChanged(SignInResultEvent event) {
        if (!isAdded()) {
            return;
        }
        // Signing in can change member access, so the VIP icon and the rows are both refreshed.
        updateVipVisibility();
        refreshFunctions();
    }

    private void refreshFunctions() {
        // The adapter exists only after showHomeInfo has received valid data, so until then this
        // does nothing.
        if (adapter != null) {
            HomeInfoEntity homeInfo = HomeDataProvider.getHomeInfo();
            adapter.updateItems(homeInfo);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshBanner() {
        // Reports only when a banner index is set and a view exists for that position whose holder
        // is a BannerViewHolder.
        if (adapter != null && adapter.getBannerPosition() >= 0){
            View bannerView = RecyclerUtils.findViewByPosition(layoutManager, adapter.getBannerPosition());
            if (bannerView != null) {
                if (toolsRecyclerView != null) {
                    RecyclerView.ViewHolder childViewHolder = toolsRecyclerView.getChildViewHolder(bannerView);
                    if (childViewHolder instanceof BannerViewHolder) {
                        BannerViewHolder holder = (BannerViewHolder) childViewHolder;
                        holder.reportBannerShow();
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showHomeInfo(HomeInfoEntity homeInfo) {
        if (homeInfo != null && homeInfo.valid()) {
            // The adapter is created once and reused across later calls.
            if (adapter == null) {
                adapter = new FunctionAdapter(getActivity());
            }
            // A recreated view brings a new RecyclerView with no adapter, so the existing adapter
            // is reattached with a fresh layout manager, which refreshBanner then uses.
            if (toolsRecyclerView.getAdapter() != adapter) {
                layoutManager = new LinearLayoutManager(getActivity());
                toolsRecyclerView.setLayoutManager(layoutManager);
                toolsRecyclerView.setAdapter(adapter);
            }
            adapter.updateItems(homeInfo);
            adapter.notifyDataSetChanged();
            updateVipVisibility();
        }
    }

    private void updateVipVisibility() {
        // The icon is hidden for users who can use member features; otherwise it is shown and its
        // click handler set.
        if (FeatureGate.canUseMemberFeatures()) {
            vipIcon.setVisibility(View.GONE);
            return;
        }
        vipIcon.setVisibility(View.VISIBLE);
        vipIcon.setOnClickListener(HomeFragment::onVipClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        vipIcon = view.findViewById(R.id.iv_top_vip);
        topPlaceholder = view.findViewById(R.id.vg_top_placeholder);
        toolsRecyclerView = view.findViewById(R.id.rv_tools_group);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the banner on resume only while the fragment counts as visible to the user.
        if (getUserVisibleHint()) {
            refreshBanner();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshBanner();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens in onViewCreated while unregistration happens in onDestroy. A view
        // recreated without the fragment being destroyed keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load uses the provider's current data; later refreshes come through the event
        // handlers.
        HomeInfoEntity homeInfo = HomeDataProvider.getHomeInfo();
        showHomeInfo(homeInfo);
        topPlaceholder.setOnClickListener(HomeFragment::onPlaceholderClick);
    }
}
