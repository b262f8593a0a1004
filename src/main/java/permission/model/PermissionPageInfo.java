package permission.model;

import android.graphics.drawable.Drawable;

/**
 * @Description 权限使用页面信息
 */
public class PermissionPageInfo {
    /**
     * A plain holder with no defaults beyond Java's, so visible starts false.
     */
    public boolean visible;//可见性
    public String pageTitle;//标题
    public Drawable pageIcon;//图标
    public String pageContent;//正文内容
    public String buttonText;//按钮文本
}
