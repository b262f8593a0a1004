/*
 * Holds the display and request settings for a web page screen: status bar look, title bar and
 * title, long-press handling, appending of common parameters, request header, statistics name and
 * a free-form extras string. Instances come from chained setters, a string map, a JsonObject or a
 * Parcel, and the map and JSON sources override only the defaults for keys they carry. Extras are
 * stored as text and parsed anew on each addExtra or getExtra call.
 */
package com.smart.scan.jsbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.smart.scan.library.annotation.NotProguard;
import com.smart.scan.library.util.ParseUtils;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.os.AppRuntime;

import java.util.Map;

/**
 * 浏览器配置参数
 */
@NotProguard
public class WebConfig implements Parcelable {
    /**
     * 沉浸式状态栏
     */
    public boolean immersiveStatusBar = true;

    /**
     * 状态栏背景色 默认为白色
     */
    public String statusBarColor = "#ffffff";

    /**
     * 状态栏字体黑显示
     */
    public boolean statusBarFontDark = false;

    /**
     * 显示默认标题栏
     */
    public boolean showTitleBar = false;

    /**
     * 标题文本
     */
    public String title = "";

    /**
     * 自动根据H5标题设置标题栏
     */
    public boolean autoTitle = false;

    /**
     * 禁用系统长按菜单
     */
    public boolean forbidSysLongClick = true;

    /**
     * 追加一些H5公共的参数
     */
    public boolean appendCommonParams = true;

    /**
     * 页面请求携带的头信息
     */
    public String header;

    /**
     * 统计点名称
     */
    public String statisticsType;


    /**
     * 额外的参数，JsonObject 字符串
     */
    public String extras;

    public WebConfig() {
    }

    public static WebConfig create() {
        return new WebConfig();
    }

    /**
     * A null config counts as immersive, as does the field default.
     */
    public static boolean isImmersiveStatusBar(WebConfig config) {
        return config == null || config.immersiveStatusBar;
    }

    /**
     * A null config yields true here, while a new WebConfig starts with statusBarFontDark false.
     */
    public static boolean isStatusBarFontDark(WebConfig config) {
        return config == null || config.statusBarFontDark;
    }

    /**
     * Merges one key into the current extras: with extras {"a":"1"}, addExtra("b","2") gives
     * {"a":"1","b":"2"}, and a repeated key is overwritten. When extras is empty or fromJson gives
     * null, a new object holding only this pair replaces it.
     */
    public WebConfig addExtra(String key, String value) {
        JsonObject obj = null;
        if (!TextUtils.isEmpty(extras)) {
            obj = JsonUtils.fromJson(extras, JsonObject.class);
        }
        if (obj == null) {
            obj = new JsonObject();
        }
        obj.addProperty(key, value);
        setExtras(obj);
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Returns an empty string when extras or the key is empty, the key is absent or JSON null, or
     * the value can't be read as a string; in that last case the exception is printed and
     * swallowed.
     */
    public String getExtra(String key) {
        if (TextUtils.isEmpty(extras) || TextUtils.isEmpty(key)) return "";

        try {
            JsonObject obj = JsonUtils.fromJson(extras, JsonObject.class);
            if (obj != null && obj.has(key) && !obj.get(key).isJsonNull())
                return obj.get(key).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getExtras() {
        return extras;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public WebConfig setAppendCommonParams(boolean appendCommonParams) {
        this.appendCommonParams = appendCommonParams;
        return this;
    }

    public WebConfig setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    /**
     * Stores the text as given, without parsing it.
     */
    public WebConfig setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Replaces all extras with key/value pairs: ("a","1","b","2") gives {"a":"1","b":"2"}. A null,
     * empty or odd-length list such as ("a") changes nothing. A null value is stored as JSON null,
     * which getExtra reports as an empty string.
     */
    public WebConfig setExtras(String... extras) {
        if (extras != null
                && extras.length > 0 && extras.length % 2 == 0) {
            JsonObject obj = new JsonObject();
            for (int i = 0; i < extras.length - 1; i += 2) {
                if (i < extras.length && i + 1 < extras.length)
                    obj.addProperty(extras[i], extras[i + 1]);
            }
            return setExtras(obj);
        }
        return this;
    }

    /**
     * A null object is ignored and the current extras stay.
     */
    public WebConfig setExtras(JsonObject extras) {
        if (extras != null)
            this.extras = extras.toString();
        return this;
    }

    public WebConfig setForbidSysLongClick(boolean forbidSysLongClick) {
        this.forbidSysLongClick = forbidSysLongClick;
        return this;
    }

    public WebConfig setHeader(String header) {
        this.header = header;
        return this;
    }

    public WebConfig setImmersiveStatusBar(boolean immersiveStatusBar) {
        this.immersiveStatusBar = immersiveStatusBar;
        return this;
    }

    public WebConfig setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public WebConfig setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
        return this;
    }

    public WebConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public WebConfig setStatusBarFontDark(boolean statusBarFontDark) {
        this.statusBarFontDark = statusBarFontDark;
        return this;
    }

    public WebConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The resource is resolved once through the app context, and the resulting string is what gets
     * stored and parcelled.
     */
    public WebConfig setTitle(int titleId) {
        this.title = AppRuntime.getContext().getString(titleId);
        return this;
    }

    @Override
    public String toString() {
        return "WebConfig{" +
                "immersiveStatusBar=" + immersiveStatusBar +
                ", statusBarColor=" + statusBarColor +
                ", statusBarFontDark=" + statusBarFontDark +
                ", showTitleBar=" + showTitleBar +
                ", title='" + title + '\'' +
                ", forbidSysLongClick=" + forbidSysLongClick +
                ", addCommonParams=" + appendCommonParams +
                ", header=" + header +
                ", statisticsType=" + statisticsType +
                ", extras=" + extras +
                '}';
    }

    /**
     * Writes eleven values in a fixed order, with booleans as 1 or 0 bytes. The Parcel constructor
     * reads them back in exactly this order, so any added or moved field must change both, or
     * every later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (immersiveStatusBar ? 1 : 0));
        dest.writeString(statusBarColor);
        dest.writeByte((byte) (statusBarFontDark ? 1 : 0));
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (autoTitle ? 1 : 0));
        dest.writeByte((byte) (forbidSysLongClick ? 1 : 0));
        dest.writeByte((byte) (appendCommonParams ? 1 : 0));
        dest.writeString(header);
        dest.writeString(statisticsType);
        dest.writeString(extras);
    }

    /**
     * Lets the platform rebuild a WebConfig, and arrays of them, from a parcel through the Parcel
     * constructor.
     */
    public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
        @Override
        public WebConfig createFromParcel(Parcel in) {
            return new WebConfig(in);
        }

        @Override
        public WebConfig[] newArray(int size) {
            return new WebConfig[size];
        }
    };

    /**
     * Only keys present in the map change a field, and a null map keeps every default. Boolean
     * keys go through ParseUtils with the field's default as the second argument, while string
     * keys are taken as they are, null included.
     */
    public WebConfig(Map<String, String> map) {
        if (map == null) return;

        if (map.containsKey("immersiveStatusBar"))
            immersiveStatusBar = ParseUtils.parseBoolean(map.get("immersiveStatusBar"), true);

        if (map.containsKey("statusBarColor"))
            statusBarColor = map.get("statusBarColor");

        if (map.containsKey("statusBarFontDark"))
            statusBarFontDark = ParseUtils.parseBoolean(map.get("statusBarFontDark"), false);

        if (map.containsKey("showTitleBar"))
            showTitleBar = ParseUtils.parseBoolean(map.get("showTitleBar"), false);

        if (map.containsKey("title"))
            title = map.get("title");

        if (map.containsKey("autoTitle"))
            autoTitle = ParseUtils.parseBoolean(map.get("autoTitle"), false);

        if (map.containsKey("forbidSysLongClick"))
            forbidSysLongClick = ParseUtils.parseBoolean(map.get("forbidSysLongClick"), true);

        if (map.containsKey("appendCommonParams"))
            appendCommonParams = ParseUtils.parseBoolean(map.get("appendCommonParams"), true);

        if (map.containsKey("header"))
            header = map.get("header");

        if (map.containsKey("statisticsType"))
            statisticsType = map.get("statisticsType");

        if (map.containsKey("extras"))
            extras = map.get("extras");
    }

    protected WebConfig(Parcel in) {
        immersiveStatusBar = in.readByte() != 0;
        statusBarColor = in.readString();
        statusBarFontDark = in.readByte() != 0;
        showTitleBar = in.readByte() != 0;
        title = in.readString();
        autoTitle = in.readByte() != 0;
        forbidSysLongClick = in.readByte() != 0;
        appendCommonParams = in.readByte() != 0;
        header = in.readString();
        statisticsType = in.readString();
        extras = in.readString();
    }

    /**
     * hasValue skips keys that are absent or JSON null, so those fields keep their defaults.
     * Values go through Gson's getAsBoolean and getAsString, so a value of the wrong shape, such
     * as an object for title, throws out of the constructor.
     */
    public WebConfig(JsonObject object) {
        if (object == null) return;

        if (hasValue(object, "immersiveStatusBar"))
            immersiveStatusBar = object.get("immersiveStatusBar").getAsBoolean();

        if (hasValue(object, "statusBarColor"))
            statusBarColor = object.get("statusBarColor").getAsString();

        if (hasValue(object, "statusBarFontDark"))
            statusBarFontDark = object.get("statusBarFontDark").getAsBoolean();

        if (hasValue(object, "showTitleBar"))
            showTitleBar = object.get("showTitleBar").getAsBoolean();

        if (hasValue(object, "title"))
            title = object.get("title").getAsString();

        if (hasValue(object, "autoTitle"))
            autoTitle = object.get("autoTitle").getAsBoolean();

        if (hasValue(object, "forbidSysLongClick"))
            forbidSysLongClick = object.get("forbidSysLongClick").getAsBoolean();

        if (hasValue(object, "appendCommonParams"))
            appendCommonParams = object.get("appendCommonParams").getAsBoolean();

        if (hasValue(object, "header"))
            header = object.get("header").getAsString();

        if (hasValue(object, "statisticsType"))
            statisticsType = object.get("statisticsType").getAsString();

        // Extras may arrive as a string or as nested JSON: {"extras":"abc"} stores abc, while
        // {"extras":{"id":"7"}} stores the text {"id":"7"}.
        if (hasValue(object, "extras"))
            extras = object.get("extras").isJsonPrimitive()
                    ? object.get("extras").getAsString() : object.get("extras").toString();
    }

    /**
     * True only for a key that exists and is not JSON null.
     */
    private static boolean hasValue(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }
}
