/*
 * Compile-time constants for the upgrade library build: release type, debug off, an empty flavor,
 * and version 2.13.1 with code 21301; the target values equal the current ones.
 */
package upgrade.config;

/**
 * <pre>
 * class：
 *      升级库版本信息
 *
 * </pre>
 */
public final class UpgradeBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.upgrade2345.upgradecore";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "2.13.1";
    //升级库的版本信息
    public static final int VERSION_CODE = 21301;
    public static final int TARGET_VERSION_CODE = 21301;
    public static final String TARGET_VERSION_NAME = "2.13.1";
}
