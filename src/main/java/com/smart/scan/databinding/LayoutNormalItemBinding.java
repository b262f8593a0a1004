/*
 * Binds layout_normal_item, which has no child views for callers, so they use only getRoot(). The
 * inflate overloads route to ViewDataBinding.inflateInternal and the bind overloads to
 * ViewDataBinding.bind, all with R.layout.layout_normal_item. The ones without a component take
 * DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for layout_normal_item, a row with nothing to show; callers use only its root.
 */
public abstract class LayoutNormalItemBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, as there are no views with ids for a subclass to pass in.
   */
  protected LayoutNormalItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root at once; with false, root only supplies its
    // layout params.
    return ViewDataBinding.<LayoutNormalItemBinding>inflateInternal(inflater, R.layout.layout_normal_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must add the returned root to a view tree itself.
    return ViewDataBinding.<LayoutNormalItemBinding>inflateInternal(inflater, R.layout.layout_normal_item, null, false, component);
  }

  public static LayoutNormalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNormalItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_normal_item.
    return (LayoutNormalItemBinding)bind(component, view, R.layout.layout_normal_item);
  }
}
