/*
 * Holds the settings for a single permission dialog: the base settings plus icons, headline,
 * message and a dialog instance.
 */
package permission.dialog;

import android.graphics.drawable.Drawable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

/**
 * @Description 权限弹窗配置
 */
public class PermissionDialog extends DialogBaseConfig {
    public Drawable headIcon;//头部图标
    public Drawable footIcon;//尾部图标
    public String headline;//标题
    public String message;//内容
    public AbstractPmsDialog dialog;
}
