package permission.util;

/**
 * @Description 状态码定义
 */
public class RequestCodes {

    /**
     * These two codes must differ, because results are told apart by code.
     */
    public static final int settingRequestCode = 20000;//跳转设置页

    public static final int permissionRequestCode = 20002;//调起系统请求权限
}
