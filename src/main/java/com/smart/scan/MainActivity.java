/*
 * The home screen: bottom tabs drive a view pager of tab fragments, with a floating image and a
 * double-press back exit. Tab items come from TabFactory into one TabCollection, which feeds both
 * the bottom bar and the pager adapter, so a tab's index in the collection is its page. The routed
 * "cmd" value picks the starting tab, and currentCmd tracks the tab the user opened so it survives
 * state saving. Back handling uses currentCmd to find the current tab. A lifecycle observer
 * receives this activity and its new intents.
 */
package com.smart.scan;

import bottombar.BottomTabItem;
import bottombar.TabFactory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.homepage.IMainView;
import com.smart.scan.homepage.MainLifecycleObserver;
import com.smart.scan.homepage.home.utils.AdEntityHelper;
import com.smart.scan.homepage.tab.TabCollection;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.ActivityUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.utils.LaunchStats;
import com.smart.scan.utils.RouterHelper;
import com.smart.scan.utils.imageloader.GlideImageLoader;
import com.smart.scan.widget.HomeBottomView;
import com.smart.scan.widget.HomeContentView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/ar/activity/main")
public class MainActivity extends ImmersiveActivity implements IMainView {

    /**
     * Bundle key under which currentCmd is saved and restored across recreation.
     */
    private static final String CURRENT_CMD_KEY = "key_current_cmd";
    public static final String CMD_KEY = "key_cmd";

    private HomeBottomView bottomView;
    private final TabCollection<BottomTabItem> tabs = new TabCollection<>();
    private HomeContentView contentView;
    private ImageView floatingView;

    /**
     * Filled by ARouter.inject in onCreate from the route parameter of the same name, such as the
     * one start() puts in the deeplink.
     */
    @Autowired(name = CMD_KEY)
    String cmd;

    private MainLifecycleObserver lifecycleObserver;

    /**
     * Tab type last chosen by a click, or taken from cmd at launch; changeTab does not update it.
     */
    private String currentCmd;

    /**
     * Resolves the tab back handling should treat as current: the first tab when no command is
     * set, otherwise the tab whose type equals currentCmd.
     */
    private BottomTabItem findCurrentTab() {
        if (TextUtils.isEmpty(currentCmd)) {
            return tabs.getItem(0);
        }
        // Falls back to the last tab visited when no tab matches
        BottomTabItem item = null;
        for (int i = 0; i < tabs.size(); ++i) {
            item = tabs.getItem(i);
            if (item != null && TextUtils.equals(item.getTabType(), currentCmd)) {
                return item;
            }
        }
        // After the loop, item holds the final entry of the collection, so with no match the last
        // tab is returned, or null if the collection is empty.
        return item;
    }

    /**
     * Moves the pager to the tab's page without animation and sends a "show" statistic for it.
     * Returns false, doing nothing, if the content view is not set up yet or item is null.
     */
    private boolean selectTab(final BottomTabItem item) {
        if (contentView == null || item == null) {
            return false;
        }
        contentView.setCurrentItem(item.getIndex(), false);
        StatisticEvent event = item.initStatistic().setStatisticPage("show")
                .setStatisticLabel("tab").setStatisticTarget(item.getTabType()).getStatistic();
        if (event != null) {
            StatisticSender.sendEvent(event);
        }
        return true;
    }

    /**
     * Copies the factory's tabs into the collection, then hands the same collection to the bottom
     * bar.
     */
    private void initTabItems() {
        for (BottomTabItem item : TabFactory.getInstance().getTabs()) {
            tabs.addItem(item);
        }
        bottomView.setItems(tabs);
        bottomView.setOnItemClickListener((text, tab, index) -> onTabClicked(text, tab, index));
    }

    /**
     * Must run after initTabItems: the adapter reads tabs.size() and tabs.getFragment, and nothing
     * here notifies it of later changes.
     */
    private void initViewPager() {
        contentView.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int i) {
                return tabs.getFragment(i);
            }
        });
    }

    /**
     * The clicked view's tag carries its BottomTabItem. A "feature" tab opens a link entry instead
     * of switching pages, and currentCmd is left unchanged. Any other tab updates currentCmd only
     * when selectTab succeeds. The click statistic is sent in both cases.
     */
    private void onTabClicked(String text, View tab, int index) {
        BottomTabItem item = (BottomTabItem) tab.getTag();
        if (item != null) {
            if (TextUtils.equals(item.getTabType(), "feature")) {
                AdEntityHelper.handleLinkEntry(item, MainActivity.this);
            } else {
                if (selectTab(item)) {
                    bottomView.setSelectedItemView(item.getTabType());
                    currentCmd = item.getTabType();
                }
            }
            StatisticEvent event = new StatisticEvent.Builder().setActionId("click").setType("tab").
                    setPageNameField(item.getTabType()).build();
            StatisticSender.sendEvent(event);
        }
    }

    private void initViews() {
        bottomView = findViewById(R.id.tab_layout);

        contentView = findViewById(R.id.content_main);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        contentView.setOffscreenPageLimit(3);

        floatingView = findViewById(R.id.iv_floating);

        //底部view 导航item
        initTabItems();

        // fragment
        initViewPager();
    }

    /**
     * 直接启动首页
     */
    public static void start(String tag) {
        // The tag travels as the CMD_KEY query value of a deeplink to this activity's route path.
        // After injection it arrives in cmd and selects the starting tab.
        Map<String, String> map = new HashMap<>();
        map.put(CMD_KEY, tag);
        String url = RouterHelper.buildDeeplink("/ar/activity/main", map);
        RouterHelper.handleDeeplink(url);
    }

    /**
     * Expired once the stored fetch time is at least one hour (3,600,000 ms) away from now in
     * either direction. Math.abs also catches a clock moved backwards. With no stored time the
     * default 0 makes it expired.
     */
    private boolean isRemoteConfigExpired() {
        long lastFetchTime = KeyValueUtils.getLong("key_fetch_remote_config_time", 0L);
        long now = System.currentTimeMillis();
        return Math.abs(now - lastFetchTime) >= 60 * 60 * 1000;
    }

    public void hideBottomView() {
        // Skips the change once the activity is finishing or destroyed.
        if (ActivityUtils.isFragmentActivityDead(this)) {
            return;
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    public void showBottomView() {
        if (ActivityUtils.isFragmentActivityDead(this)) {
            return;
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the first tab whose type equals type and marks it by index in the bottom bar. With
     * no match, including a null or empty type, it falls back to the first tab.
     */
    @Override
    public void changeTab(String type) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); ++i) {
            BottomTabItem item = tabs.getItem(i);
            if (item != null && TextUtils.equals(item.getTabType(), type)) {
                selectTab(item);
                bottomView.setSelectedItemView(i);
                return;
            }
        }
        if (bottomView != null && tabs.size() > 0) {
            selectTab(tabs.getItem(0));
            bottomView.setSelectedItemView(0);
        }
    }

    /**
     * Also drops the click listener so the hidden view holds no handler.
     */
    @Override
    public void hideFloatingView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
            floatingView.setOnClickListener(null);
        }
    }

    /**
     * 返回键退出
     */
    private long lastBackPressTime = 0;

    /**
     * An editable current tab swallows back. Otherwise a second press within 2000 ms exits: with
     * expired remote config the activity finishes normally, otherwise a home intent sends the app
     * to the background and leaves this activity alive. Example: presses at 10,000 and 11,500 ms
     * are 1,500 apart and exit. A press at 13,000 after one at 10,000 is 3,000 apart, so it only
     * shows the toast again and resets the time.
     */
    @Override
    public void onBackPressed() {
        BottomTabItem current = findCurrentTab();
        if (current != null && current.isEditable()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000) {
            if (isRemoteConfigExpired()) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else {
            lastBackPressTime = now;
            ToastCompat.showShortRes(R.string.press_one_more_time_to_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LaunchStats.incrementLaunchCount();
        applyTransparentStatusBar();
        StatusBarUtils.setTransparentStatusBar(this, false);
        // Injection must happen before changeTab(cmd) below, or cmd would still be null.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_main);
        // Views and tabs are built before the observer and changeTab, because changeTab reads tabs
        // and bottomView.
        initViews();

        lifecycleObserver = new MainLifecycleObserver(this);
        getLifecycle().addObserver(lifecycleObserver);
        // An empty cmd leaves currentCmd unset, so findCurrentTab falls back to the first tab;
        // changeTab still selects the first tab when nothing matches.
        if (!TextUtils.isEmpty(cmd)) {
            currentCmd = cmd;
        }
        changeTab(cmd);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (lifecycleObserver != null) {
            lifecycleObserver.onNewIntent(intent);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a saved value replaces the one taken from cmd.
        currentCmd = savedInstanceState.getString(CURRENT_CMD_KEY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_CMD_KEY, currentCmd);
    }

    /**
     * IMainView accessors give holders of the interface this activity and its launch intent.
     */
    @NonNull
    @Override
    public FragmentActivity optActivity() {
        return this;
    }

    @Nullable
    @Override
    public Intent optIntent() {
        return getIntent();
    }

    /**
     * Loads the image into the floating view with the same default drawable passed for both
     * drawable arguments, then shows it. Returns the view, which may be null if the layout lacks
     * it.
     */
    @Override
    public View showFloatingView(@NonNull String imgUrl) {
        if (floatingView != null) {
            GlideImageLoader.loadUrlWithPlaceholder(AppRuntime.getContext(),
                    floatingView, imgUrl,
                    R.drawable.home_subfeature_default,
                    R.drawable.home_subfeature_default, false);
            floatingView.setVisibility(View.VISIBLE);
        }
        return floatingView;
    }
}
