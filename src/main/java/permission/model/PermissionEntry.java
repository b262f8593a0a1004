/*
 * Holds one permission's title, summary and icon. The getters and setters read and write the same
 * public fields directly, with no checks.
 */
package permission.model;

import android.graphics.drawable.Drawable;

/**
 * @Description 权限使用信息
 */
public class PermissionEntry {
    public String summary;
    public Drawable icon;
    public String title;

    public String getSummary() {
        return summary;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
