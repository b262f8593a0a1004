/*
 * Exposes the tip text view of the fragment_simple_loading layout as a typed field, and builds the
 * binding either from a LayoutInflater or from a view that already exists. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.fragment_simple_loading. Both bind
 * overloads end in ViewDataBinding's bind with that same layout id. The shorter overloads pass
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.smart.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.library.R;

/**
 * Base binding for fragment_simple_loading; its view fields are set once in the constructor.
 */
public abstract class FragmentSimpleLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTip;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the concrete binding passes zero because it
   * observes no fields.
   */
  protected FragmentSimpleLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTip = tvTip;
  }

  @NonNull
  public static FragmentSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument overload routes here. root supplies layout parameters, and the view is
    // added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentSimpleLoadingBinding>inflateInternal(inflater, R.layout.fragment_simple_loading, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached anywhere and gets no parent layout
    // parameters.
    return ViewDataBinding.<FragmentSimpleLoadingBinding>inflateInternal(inflater, R.layout.fragment_simple_loading, null, false, component);
  }

  public static FragmentSimpleLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSimpleLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_simple_loading.
    return (FragmentSimpleLoadingBinding)bind(component, view, R.layout.fragment_simple_loading);
  }
}
