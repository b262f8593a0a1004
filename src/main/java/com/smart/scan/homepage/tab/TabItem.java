/*
 * Base for one tab. Subclasses build its fragment, and only classes in this package can set its
 * index.
 */
package com.smart.scan.homepage.tab;

import androidx.fragment.app.Fragment;

/**
 * Tab 数据
 */
public abstract class TabItem {

    private int index;
    private String title;

    public abstract Fragment createFragment();


    public int getIndex() {
        return index;
    }

    /**
     * Package-private so that TabCollection.addItem, which sets it to the item's position, is the
     * only assigner shown.
     */
    void setIndex(int index) {
        this.index = index;
    }

    /**
     * 返回 tab title 名
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置 tab title 名
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
