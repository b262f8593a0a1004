/*
 * Fixed build constants: a release build with debug off, no flavor, version name 1.0 and version
 * code 1, tagged with a library package name.
 */
package buildinfo;

public final class BuildInfo {
    public static final boolean DEBUG = false;

    /**
     * 库包名
     */

    public static final String LIBRARY_PACKAGE_NAME = "com.scwang.smart.refresh.layout.kernel";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 构建风味
     */
    public static final String FLAVOR = "";

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.0";

    /**
     * 版本编号
     */
    public static final int VERSION_CODE = 1;
}
