package scan.config;

/**
 * 构建配置信息
 */
public final class ScanConfig {

    /**
     * 是否为调试版本。
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.smart.scan.camare";

    /**
     * 发布包类型
     */
    public static final String BUILD_TYPE = "release";
}
