/*
 * Exposes the title text view of layout_title_item, building the binding by inflating that layout
 * or by binding to a view already inflated from it. Each inflate overload reaches
 * ViewDataBinding.inflateInternal and each bind overload reaches ViewDataBinding.bind with
 * R.layout.layout_title_item. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for layout_title_item, a row with one title; it is also included by other
 * layouts.
 */
public abstract class LayoutTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * A subclass passes its observable field count and the title view it mapped.
   */
  protected LayoutTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the root to root right away; false uses root only for layout params.
    return ViewDataBinding.<LayoutTitleItemBinding>inflateInternal(inflater, R.layout.layout_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller attaches the root.
    return ViewDataBinding.<LayoutTitleItemBinding>inflateInternal(inflater, R.layout.layout_title_item, null, false, component);
  }

  public static LayoutTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs the view to be the root of a layout_title_item inflation.
    return (LayoutTitleItemBinding)bind(component, view, R.layout.layout_title_item);
  }
}
