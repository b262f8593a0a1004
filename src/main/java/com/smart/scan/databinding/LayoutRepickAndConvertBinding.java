/*
 * Exposes the convert and repick text views of layout_repick_and_convert and creates the binding
 * by inflating that layout or by binding a view inflated from it. Inflate overloads end in
 * ViewDataBinding.inflateInternal and bind overloads in ViewDataBinding.bind, both with
 * R.layout.layout_repick_and_convert. Overloads without a component use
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
 * Base binding for layout_repick_and_convert, the pick-again and convert buttons of the file
 * pick screen.
 */
public abstract class LayoutRepickAndConvertBinding extends ViewDataBinding {
  @NonNull
  public final TextView convert;

  @NonNull
  public final TextView repick;

  /**
   * Order is convert then repick; both are TextView, so a subclass that swapped them would still
   * compile and give each field the other button.
   */
  protected LayoutRepickAndConvertBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView convert, TextView repick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.convert = convert;
    this.repick = repick;
  }

  @NonNull
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so the four-argument form does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRepickAndConvertBinding>inflateInternal(inflater, R.layout.layout_repick_and_convert, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRepickAndConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the root to a view tree.
    return ViewDataBinding.<LayoutRepickAndConvertBinding>inflateInternal(inflater, R.layout.layout_repick_and_convert, null, false, component);
  }

  public static LayoutRepickAndConvertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRepickAndConvertBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of this layout.
    return (LayoutRepickAndConvertBinding)bind(component, view, R.layout.layout_repick_and_convert);
  }
}
