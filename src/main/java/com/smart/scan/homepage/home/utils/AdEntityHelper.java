/*
 * Turns taps on ad or feature entities and on bottom tabs into navigation. onAdClicked sends an
 * entity with a link and a non-zero action through the function-entrance permission check first,
 * and continues in its callback. Other entities go straight to handleAdAction. handleAdAction uses
 * buildLink, which merges tab and feature fields into the link's query. It then opens a web page
 * for URL actions or routes deeplinks, asking for camera permission first when the link points at
 * the AR camera or measure pages. Any deeplink to an AR page also resets FuncUsage.
 */
package com.smart.scan.homepage.home.utils;

import callback.PermissionCallback;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import bottombar.BottomTabItem;

import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.Feature;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.processor.FuncUsage;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.RouterHelper;

import java.util.HashMap;
import java.util.List;

public class AdEntityHelper {
    private static final String TAG = "AdEntityHelper";

    /**
     * 处理广告实体点击事件
     * 
     * @param adEntity 广告实体对象
     * @param activity 当前Activity
     */
    public static void onAdClicked(AdEntity adEntity, FragmentActivity activity) {
        // This path skips the permission check. A null entity then returns at once inside
        // handleAdAction.
        if (adEntity == null || adEntity.getAction() == 0 ||
                TextUtils.isEmpty(adEntity.getLink())) {
            handleAdAction(adEntity, activity);
        } else {
            // Navigation happens only inside onResult, so nothing opens until the permission
            // utility invokes the callback.
            PermissionUtil.checkFuncEntrancePermissions(activity, new PermissionUtil.Callback() {
                @Override
                public void onResult() {
                    dispatchAdAction(adEntity, activity);
                }
            });
        }
    }

    /**
     * 根据广告动作类型分发到相应的处理逻辑
     * 
     * @param adEntity 广告实体
     * @param activity 当前Activity
     */
    public static void dispatchAdAction(AdEntity adEntity, FragmentActivity activity) {
        // Public entry that goes straight to handleAdAction without the permission check that
        // onAdClicked adds.
        handleAdAction(adEntity, activity);
    }

    /**
     * 处理特定广告动作
     * 
     * @param adEntity 广告实体
     * @param activity 当前Activity
     */
    private static void handleAdAction(AdEntity adEntity, FragmentActivity activity) {
        if (adEntity == null) {
            return;
        }
        // Entities that are not a Feature keep these empty values for statistics and tab type.
        String statisticsType = "";
        String tab = "";
        // 获取特殊属性
        if (adEntity instanceof Feature) {
            statisticsType = ((Feature) adEntity).getStatisticsType();
            tab = ((Feature) adEntity).getTabType();
        }

        // 处理链接，添加必要参数
        final String link = buildLink(adEntity);

        switch (adEntity.getAction()) {
            // A URL opens in a web page with a light status bar font; a deeplink is routed. Any
            // other value is ignored.
            case AdEntity.ACTION_URL:
                // WebView方式打开
                BridgeWebActivity.start(link, WebConfig.create()
                        .setStatisticsType(statisticsType)
                        .addExtra("tabType", tab)
                        .setStatusBarFontDark(false));
                break;
            // Camera permission is requested only when an activity is available and the link is an
            // AR camera or measure link. A null activity routes the deeplink directly.
            case AdEntity.ACTION_DP:
                // 应用内跳转，检查AR权限
                if (activity != null && isArLink(link)) {
                    // statisticsType is reassigned above, so it is not effectively final; the
                    // anonymous callback needs this final copy.
                    final String statisticsTypeCopy = statisticsType;
                    PermissionUtil.requestCameraPermission(activity, new PermissionCallback() {
                        // A denial drops the navigation; the user stays on the current screen.
                        @Override
                        public void onDenied(List<String> permissionsBehavior, List<String> permissionsRes) {
                            // 权限请求结果不需要特殊处理
                        }

                        @Override
                        public void onGranted(List<String> permissionHasGranted) {
                            RouterHelper.handleDeeplink(link, statisticsTypeCopy);
                            // The AR-page check uses the entity's raw link, not the link with the
                            // query parameters added.
                            if (ArConstant.isArPage(adEntity.getLink())) {
                                FuncUsage.resetFuncUsed();
                            }
                        }
                    });
                } else {
                    RouterHelper.handleDeeplink(link, statisticsType);
                    if (ArConstant.isArPage(adEntity.getLink())) {
                        FuncUsage.resetFuncUsed();
                    }
                }
                break;
            default:
                // 默认不处理
                break;
        }
    }

    /**
     * 处理底部Tab链接点击逻辑
     * 
     * @param tab      底部Tab数据
     * @param activity 当前Activity
     */
    public static void handleLinkEntry(BottomTabItem tab, FragmentActivity activity) {
        // AR 页面需先申请相机权限
        if (isArLink(tab.getDeeplink())) {
            // 检查权限
            PermissionUtil.requestCameraPermission(activity, new PermissionCallback() {
                // As in handleAdAction, a denied camera permission simply cancels the tab
                // navigation.
                @Override
                public void onDenied(List<String> permissionsBehavior, List<String> permissionsRes) {
                }

                @Override
                public void onGranted(List<String> permissionHasGranted) {
                    // Tab deeplinks are routed without a statistics type, unlike ad deeplinks.
                    RouterHelper.handleDeeplink(tab.getDeeplink());
                    if (ArConstant.isArPage(tab.getDeeplink())) {
                        FuncUsage.resetFuncUsed();
                    }
                }
            });
        } else {
            // Non-AR links route at once. The tab must be non-null because getDeeplink is called
            // on it without a check.
            RouterHelper.handleDeeplink(tab.getDeeplink());
            if (ArConstant.isArPage(tab.getDeeplink())) {
                FuncUsage.resetFuncUsed();
            }
        }
    }

    /**
     * 检查链接是否为测量相关链接
     * 
     * @param link 链接URL
     * @return 是否为测量链接
     */
    private static boolean isMeasureLink(String link) {
        // This is a substring test, so the path matches anywhere in the link, including inside its
        // query.
        return !TextUtils.isEmpty(link) && link.contains("/ar/activity/armeasure");
    }

    /**
     * 检查链接是否为相机相关链接
     * 
     * @param link 链接URL
     * @return 是否为相机链接
     */
    private static boolean isCameraLink(String link) {
        return !TextUtils.isEmpty(link) && link.contains("/ar/activity/camera");
    }

    /**
     * 处理链接，添加必要的参数
     * 
     * @param adEntity 广告实体
     * @return 处理后的链接
     */
    private static String buildLink(AdEntity adEntity) {
        // A null entity or an empty link yields an empty string, which is what the URL and
        // deeplink branches then receive.
        if (adEntity == null || TextUtils.isEmpty(adEntity.getLink())) {
            return "";
        }

        String link = adEntity.getLink();
        AppLogger.d(TAG, "processLink: before:: " + link);
        // Existing query parameters are loaded first so the checks below can tell which keys the
        // link already sets.
        HashMap<String, String> paramsMap = UrlUtils.parseQuery(link);
        // 将tabType参数添加到URL中
        if (adEntity instanceof Feature) {
            String tabType = ((Feature) adEntity).getTabType();
            if (!TextUtils.isEmpty(tabType)) {
                // tabType always overwrites any tabType already in the link, while the key_ fields
                // below only fill blanks.
                paramsMap.put("tabType", tabType);
            }
        }
        if (adEntity instanceof FeaturesInfoEntity) {
            FeaturesInfoEntity item = (FeaturesInfoEntity) adEntity;
            // If the link already carries key_type=a, it keeps a even when getType returns b. A
            // link without key_type gains key_type=b, and a field with an empty value is never
            // added.
            if (TextUtils.isEmpty(paramsMap.get("key_type")) && !TextUtils.isEmpty(item.getType())) {
                paramsMap.put("key_type", item.getType());
            }
            if (TextUtils.isEmpty(paramsMap.get("key_feature_name")) && !TextUtils.isEmpty(item.getTitle())) {
                paramsMap.put("key_feature_name", item.getTitle());
            }
            if (TextUtils.isEmpty(paramsMap.get("key_group")) && !TextUtils.isEmpty(item.getGroupType())) {
                paramsMap.put("key_group", item.getGroupType());
            }
            if (TextUtils.isEmpty(paramsMap.get("key_group_name")) && !TextUtils.isEmpty(item.getGroupName())) {
                paramsMap.put("key_group_name", item.getGroupName());
            }
            if (TextUtils.isEmpty(paramsMap.get("key_model")) && !TextUtils.isEmpty(item.getModel())) {
                paramsMap.put("key_model", item.getModel());
            }
            if (TextUtils.isEmpty(paramsMap.get("key_unit")) && !TextUtils.isEmpty(item.getUnit())) {
                paramsMap.put("key_unit", item.getUnit());
            }
            if (TextUtils.isEmpty(paramsMap.get("key_statistics_type")) && !TextUtils.isEmpty(item.getStatisticsType())) {
                paramsMap.put("key_statistics_type", item.getStatisticsType());
            }
        }
        // The link is rebuilt from the map only when it holds at least one parameter; otherwise
        // the original string is returned unchanged.
        if (paramsMap.size() > 0) {
            link = UrlUtils.buildUrl(link, paramsMap);
        }
        AppLogger.d(TAG, "processLink: after:: " + link);
        return link;
    }

    /**
     * 检查链接是否为AR相关链接
     * 
     * @param link 链接URL
     * @return 是否为AR链接
     */
    private static boolean isArLink(String link) {
        // AR links are those matching either the camera path or the measure path; only these need
        // camera permission.
        return isCameraLink(link) || isMeasureLink(link);
    }
}
