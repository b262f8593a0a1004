/*
 * A ViewPager subclass that adds only the two constructors used from code and from XML inflation,
 * with no behavior of its own.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页内容区：每个底部 tab 一页
 */
public class HomeContentView extends ViewPager {

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
