/*
 * Gives typed access to the title view of layout_func_line and builds the binding either by
 * inflating that layout or by attaching to a view already inflated from it. Each inflate overload
 * ends in ViewDataBinding.inflateInternal and each bind overload ends in ViewDataBinding.bind,
 * both with R.layout.layout_func_line. The overloads without a component fill it in from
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
 * Base binding for layout_func_line, one text row of a debug list.
 */
public abstract class LayoutFuncLineBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * A subclass passes the count of observable fields it watches and the title view it mapped from
   * the tree.
   */
  protected LayoutFuncLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFuncLineBinding>inflateInternal(inflater, R.layout.layout_func_line, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root stays detached and LayoutInflater does not turn its
    // layout_ attributes into layout params.
    return ViewDataBinding.<LayoutFuncLineBinding>inflateInternal(inflater, R.layout.layout_func_line, null, false, component);
  }

  public static LayoutFuncLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFuncLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a layout_func_line inflation.
    return (LayoutFuncLineBinding)bind(component, view, R.layout.layout_func_line);
  }
}
