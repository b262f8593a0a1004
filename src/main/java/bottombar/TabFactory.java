/*
 * Produces the items of the bottom navigation bar. getTabs first asks HomeDataProvider for home
 * info and converts its tab data with BottomTabDataKt.toTabItems. When the info is null, or the
 * conversion gives null or an empty list, it builds a local default set instead. That default set
 * follows the key order from FeatureGate.getTabs, with createTab turning each key into an item.
 * One shared factory instance is handed out by getInstance.
 */
package bottombar;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BottomTabDataKt;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.platform.FeatureGate;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab工厂类 - 负责创建不同类型的Tab
 */
public class TabFactory {
    private static TabFactory instance;

    private TabFactory() {
    }

    public static TabFactory getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check, made
        // under the class lock, keeps two first callers racing here from each creating an
        // instance.
        if (instance == null) {
            synchronized (TabFactory.class) {
                if (instance == null) {
                    instance = new TabFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 创建默认的底部导航数据列表
     */
    private List<BottomTabItem> createDefaultTabs() {
        List<BottomTabItem> tabs = new ArrayList<>();
        // Each key yields one entry in the same position, and a key unknown to createTab adds a
        // null entry.
        for (String key : FeatureGate.getTabs()) {
            tabs.add(createTab(key));
        }
        return tabs;
    }

    /**
     * 根据key创建单个Tab
     */
    public BottomTabItem createTab(String tabKey) {
        BottomTabItem tabItem = null;
        // Switching on a String throws NullPointerException for a null key. Every known key gets a
        // fresh item with a localized title from the app context, a fallback icon, its own type, a
        // badge flag and a statistics label.
        switch (tabKey) {
            case BottomTabItem.TAB_HOME:
                tabItem = new BottomTabItem();
                tabItem.setTitle(AppRuntime.getContext().getString(R.string.home_tab_scan));
                tabItem.setFallbackIcon(R.drawable.selector_bottombar_scan);
                tabItem.setTabType(BottomTabItem.TAB_HOME);
                tabItem.setHasBadge(true);
                tabItem.setStatisticLabel("scan");
                break;
            case BottomTabItem.TAB_WRONG_NOTES:
                tabItem = new BottomTabItem();
                tabItem.setTitle(AppRuntime.getContext().getString(R.string.home_tab_wrong_notes));
                tabItem.setFallbackIcon(R.drawable.selector_bottombar_wrongnotes);
                tabItem.setTabType(BottomTabItem.TAB_WRONG_NOTES);
                tabItem.setHasBadge(true);
                tabItem.setStatisticLabel("wrongnotes");
                break;
            case BottomTabItem.TAB_TEACH:
                tabItem = new BottomTabItem();
                tabItem.setTitle(AppRuntime.getContext().getString(R.string.home_tab_tutorial));
                tabItem.setFallbackIcon(R.drawable.selector_bottombar_tutorial);
                tabItem.setTabType(BottomTabItem.TAB_TEACH);
                tabItem.setHasBadge(true);
                tabItem.setStatisticLabel("teach");
                break;
            case BottomTabItem.TAB_DOCUMENT:
                tabItem = new BottomTabItem();
                tabItem.setTitle(AppRuntime.getContext().getString(R.string.home_tab_file));
                tabItem.setFallbackIcon(R.drawable.selector_bottombar_file);
                tabItem.setTabType(BottomTabItem.TAB_DOCUMENT);
                tabItem.setHasBadge(true);
                tabItem.setStatisticLabel("file");
                break;
            case BottomTabItem.TAB_FEATURE:
                tabItem = new BottomTabItem();
                // The feature tab alone gets no title and no badge flag; it carries a fixed
                // deeplink and the big-image flag instead.
                tabItem.setFallbackIcon(R.drawable.tab_ic_paizhao);
                tabItem.setTabType(BottomTabItem.TAB_FEATURE);
                tabItem.setDeeplink("app://{scan_2345}/ar/activity/camera?key_type=WRONG_QUESTION&key_feature_name=拍错题&key_group=WRONG_QUESTION");
                tabItem.setBigImage(true);
                tabItem.setStatisticLabel("feature");
                break;
            case BottomTabItem.TAB_TOOL:
                tabItem = new BottomTabItem();
                tabItem.setTitle(AppRuntime.getContext().getString(R.string.home_tab_tool));
                tabItem.setFallbackIcon(R.drawable.selector_bottombar_tool);
                tabItem.setTabType(BottomTabItem.TAB_TOOL);
                tabItem.setHasBadge(true);
                tabItem.setStatisticLabel("tool");
                break;
            case BottomTabItem.TAB_MINE:
                tabItem = new BottomTabItem();
                tabItem.setTitle(AppRuntime.getContext().getString(R.string.home_tab_mine));
                tabItem.setFallbackIcon(R.drawable.selector_bottombar_mine);
                tabItem.setTabType(BottomTabItem.TAB_MINE);
                tabItem.setHasBadge(true);
                tabItem.setStatisticLabel("mine");
                break;
        }
        // Null when the key matches none of the seven cases.
        return tabItem;
    }

    /**
     * 获取底部导航数据列表（无数据时使用本地默认数据）
     */
    public List<BottomTabItem> getTabs() {
        // Remote tab data wins only when present and non-empty, since an empty converted list
        // counts the same as missing info; both fallback paths rebuild the defaults on every call.
        HomeInfoEntity data = HomeDataProvider.getHomeInfo();
        if (data == null) {
            return createDefaultTabs();
        }
        List<BottomTabItem> tabItems = BottomTabDataKt.toTabItems(data.getTabs());
        if (tabItems == null || tabItems.size() == 0) {
            return createDefaultTabs();
        }
        return tabItems;
    }
}
