/*
 * Central route and web-page string constants, plus two helpers built on them. AR_PAGES is the
 * list that isArPage checks links against. ProtocolUrl and WebUrl read their values from string
 * resources through AppRuntime's context, so that context must be ready when each interface is
 * first used, and the values stay fixed after that. addBaseUrl prefixes a path with the base URL
 * from UrlUtils.
 */
package com.smart.scan.utils;

import android.text.TextUtils;

import com.smart.scan.R;
import com.smart.scan.library.http.UrlUtils;
import com.smart.scan.os.AppRuntime;

public class ArConstant {
    public static final String SCHEME = "app";

    public static final String MODULE_AR = "ar";

    /**
     * Host written into deeplinks that RouterHelper builds; RouterHelper swaps it for the running
     * package name before routing.
     */
    public static final String PACKAGE_PLACEHOLDER = "{scan_2345}";

    /**
     * Only these routes count for isArPage; MAIN_PAGE, PLOT_MEASURE_PAGE, VIDEO_PAGE, RN_PAGE and
     * SUB_FEATURES are left out.
     */
    public static final String[] AR_PAGES = new String[]{
            Activity.CAMERA_PAGE,
            Activity.AR_MEASURE_PAGE,
            Activity.RULER_PAGE,
            Activity.NOISE_PAGE,
            Activity.RELATION_PAGE,
            Activity.VIBRATION_PAGE,
            Activity.FILE_PICK_PAGE,
            Activity.AUDIO_TRANS_PAGE,
    };

    public interface Activity {
        String MAIN_PAGE = "/ar/activity/main";
        /**
         * ruler
         */
        String RULER_PAGE = "/ar/activity/ruler";
        /**
         * measure
         */
        String PLOT_MEASURE_PAGE = "/ar/activity/plotmeasure";
        /**
         * camera
         */
        String CAMERA_PAGE = "/ar/activity/camera";
        /**
         * armeasure
         */
        String AR_MEASURE_PAGE = "/ar/activity/armeasure";
        /**
         * video
         */
        String VIDEO_PAGE = "/ar/activity/video";

        String NOISE_PAGE = "/ar/activity/noise";
        /**
         * 位置关系
         */
        String RELATION_PAGE = "/ar/activity/relation";
        /**
         * 震动
         */
        String VIBRATION_PAGE = "/ar/activity/vibration";

        String RN_PAGE = "/ar/activity/rn";
        /**
         * 文件选择
         */
        String FILE_PICK_PAGE = "/ar/activity/filepick";

        /**
         * 语音转文字
         */
        String AUDIO_TRANS_PAGE = "/ar/activity/audiotrans";

        String SUB_FEATURES = "/ar/activity/subFeatures";
    }

    /**
     * 协议Url
     */
    public interface ProtocolUrl {
        //隐私政策
        String PRIVACY = AppRuntime.getContext().getString(R.string.url_privacy);
        //隐私摘要
        String PRIVACY_SUMMARY = AppRuntime.getContext().getString(R.string.url_privacy_summary);
        //用户协议
        String USER_PROTOCOL = AppRuntime.getContext().getString(R.string.url_user_protocol);
        //青少年模式协议
        String TEENAGER_PROTOCOL = AppRuntime.getContext().getString(R.string.url_teenager_protocol);
        //备案链接
        String FILING = "https://beian.miit.gov.cn";
    }

    /**
     * Paths relative to the base URL; RouterHelper passes VIP through addBaseUrl before opening
     * it.
     */
    public interface WebUrl {
        String VIP = AppRuntime.getContext().getString(R.string.url_vip);
        String CALL_CENTER = AppRuntime.getContext().getString(R.string.url_call_center);
    }

    /**
     * The path is appended as is, so it should start with whatever separator the base URL from
     * UrlUtils expects.
     */
    public static String addBaseUrl(String path) {
        return UrlUtils.buildBaseUrl(true) + path;
    }

    public static boolean isArPage(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            for (String arPage : AR_PAGES) {
                if (url.contains(arPage)) {
                    return true;
                }
            }
        }
        return false;
    }
}
