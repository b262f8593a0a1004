/*
 * Display contract that a user page implements, so its presenter can set the photo, name, VIP
 * label, setting row visibility and info tile.
 */
package com.smart.scan.homepage.user.ui;

import androidx.annotation.DrawableRes;

public interface IUserView {
    void showDefaultPhoto();

    void showSettingItem(boolean show);

    void showUserInfo(@DrawableRes int typeId, String info, String des, @DrawableRes int buttonId);

    void showUserName(String name);

    void showUserPhoto(String url);

    void showVipLabel(boolean show);
}
