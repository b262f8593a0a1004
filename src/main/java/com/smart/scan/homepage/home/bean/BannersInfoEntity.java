/*
 * Banner entry that is valid only when the inherited action check passes and image is non-empty.
 * resId plays no part in validity.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class BannersInfoEntity extends Feature {
    private String image;
    private int resId;

    public String getImage() {
        return image;
    }

    public int getResId() {
        return resId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public boolean valid() {
        return super.valid() && !TextUtils.isEmpty(this.image);
    }
}
