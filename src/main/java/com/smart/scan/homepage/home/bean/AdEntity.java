/*
 * Data bean for a home item carrying an action code, link, style and type string. Its valid() is
 * the check that home-config pruning uses, through subclasses, to drop items.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class AdEntity implements Entity {
    public static final int ACTION_URL = 1;
    public static final int ACTION_DP = 2;
    public static final int UI_TYPE_TWO_GRID = 0;
    public static final int UI_TYPE_BIG_TOP = 1;
    public static final int UI_TYPE_FOUR_GRID = 2;
    public static final int UI_TYPE_FOUR_GRID_WITH_TITLE = 3;
    public static final int UI_TYPE_THREE_GRID_LIST = 4;
    public static final int UI_TYPE_LEFT_ONE_RIGHT_TWO = 5;
    private int action;
    private String link;
    private int style;
    private String type;

    public int getAction() {
        return action;
    }

    public String getLink() {
        return link;
    }

    public int getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean valid() {
        // Action 1 is valid even with no link, and action 2 also needs a non-empty link. Any other
        // value, including 0 when action is never set, is invalid.
        return action == ACTION_URL || (action == ACTION_DP && !TextUtils.isEmpty(link));
    }
}
