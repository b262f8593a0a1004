/*
 * Holds the full settings for the permission and privacy dialogs. PrivacySpanBuilder reads
 * rationaleTitle and settingTitle as the template and its placeholder, and the other text fields
 * as link titles. It treats a titleColor of 0 as unset.
 */
package permission.dialog;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

import java.util.List;

import permission.model.PermissionEntry;
import permission.model.PermissionPageInfo;

/**
 * @Description 权限弹窗总配置
 */
public class PermissionConfig extends DialogBaseConfig {
    public String warningMessage;//青少年信息保护协议标题
    public String rationaleTitle;//隐私文案模板
    public String rationaleMessage;//隐私政策标题
    public String settingTitle;//隐私文案中的占位符
    public String settingMessage;//用户协议标题
    public String positiveText;//隐私政策摘要标题
    public String negativeText;//隐私弹窗次按钮文本*
    public String footerText;//合规文案
    public String tag;
    public List<PermissionEntry> permissions;//正常流程的权限使用信息*
    public List<PermissionPageInfo> pageInfos;//隐私弹窗的权限使用信息*
    public AbstractPmsDialog dialog;
    public int gravity;//布局方向
    public int titleColor;//协议链接高亮颜色
    public boolean cancelable;//弹窗可取消
}
