/*
 * Passes the layout manager and position straight to ViewUtils.findViewByPosition and returns its
 * result.
 */
package com.smart.scan.library.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 同 {@link ViewUtils#findViewByPosition}
 */
public class RecyclerUtils {

    public static View findViewByPosition(RecyclerView.LayoutManager layoutManager, int position) {
        return ViewUtils.findViewByPosition(layoutManager, position);
    }
}
