/*
 * Exposes the retake and share text views of layout_result_operator and creates the binding by
 * inflating that layout or by binding a view from it. Every inflate overload reaches
 * ViewDataBinding.inflateInternal and every bind overload reaches ViewDataBinding.bind, each with
 * R.layout.layout_result_operator. The ones lacking a component pass
 * DataBindingUtil.getDefaultComponent(). The protected constructor takes both views from a
 * subclass that has already mapped them.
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
 * Base binding for layout_result_operator, the retake and share bar under a result; it is
 * included by other layouts and reached through their binding.
 */
public abstract class LayoutResultOperatorBinding extends ViewDataBinding {
  @NonNull
  public final TextView retakeButton;

  @NonNull
  public final TextView shareButton;

  /**
   * Views arrive as retake then share; both are TextView, so a swap would compile unnoticed.
   */
  protected LayoutResultOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView retakeButton, TextView shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retakeButton = retakeButton;
    this.shareButton = shareButton;
  }

  @NonNull
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the root joins root at once; when false, root only lends layout
    // params.
    return ViewDataBinding.<LayoutResultOperatorBinding>inflateInternal(inflater, R.layout.layout_result_operator, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutResultOperatorBinding>inflateInternal(inflater, R.layout.layout_result_operator, null, false, component);
  }

  public static LayoutResultOperatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutResultOperatorBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a base binding, cast here, so the view must come from this
    // layout.
    return (LayoutResultOperatorBinding)bind(component, view, R.layout.layout_result_operator);
  }
}
