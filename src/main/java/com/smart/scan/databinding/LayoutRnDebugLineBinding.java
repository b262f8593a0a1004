/*
 * Exposes the root linear layout and the text view of layout_rn_debug_line, building the binding
 * by inflating that layout or by binding a view inflated from it. Inflate overloads go to
 * ViewDataBinding.inflateInternal and bind overloads to ViewDataBinding.bind, both with
 * R.layout.layout_rn_debug_line. Overloads lacking a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for layout_rn_debug_line; the root has an id, so it is a field too.
 */
public abstract class LayoutRnDebugLineBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textView;

  /**
   * A subclass passes the root twice: untyped as _root for the base class and typed as rootLayout
   * for the field.
   */
  protected LayoutRnDebugLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  @NonNull
  public static LayoutRnDebugLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and leaves the work to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRnDebugLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRnDebugLineBinding>inflateInternal(inflater, R.layout.layout_rn_debug_line, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRnDebugLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRnDebugLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root is returned unattached.
    return ViewDataBinding.<LayoutRnDebugLineBinding>inflateInternal(inflater, R.layout.layout_rn_debug_line, null, false, component);
  }

  public static LayoutRnDebugLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRnDebugLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_rn_debug_line.
    return (LayoutRnDebugLineBinding)bind(component, view, R.layout.layout_rn_debug_line);
  }
}
