package callback;

import java.util.List;

/**
 * 运行时权限请求结果
 */
public abstract class PermissionCallback {

    /**
     * 全部授予
     */
    public abstract void onGranted(List<String> grantedList);

    /**
     * 有权限被拒绝；grantedList 为同一请求中已授予的部分
     */
    public abstract void onDenied(List<String> deniedList, List<String> grantedList);
}
