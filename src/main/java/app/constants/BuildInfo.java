package app.constants;

/**
 * @Description 构建信息
 */
public final class BuildInfo {
    /**
     * SDK包名
     */
    public static final String shellPackage = "com.galdetix.shell.gson";
    /**
     * 版本名称
     */
    public static final String versionName = "1.0";
    /**
     * 版本号
     */
    public static final int versionCode = 1;
    /**
     * 渠道
     */
    public static final String flavor = "";
    /**
     * 构建类型
     */
    public static final String buildType = "release";

    /***
     * debug 构建
     */
    public static final boolean debugEnabled = false;
}
