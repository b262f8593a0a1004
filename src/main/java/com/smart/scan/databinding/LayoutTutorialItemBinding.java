/*
 * Base binding for layout_tutorial_item: it holds the card and title views as final fields, which
 * the subclass sets once, and offers static entry points that build the concrete binding. The
 * inflate overloads without a component fetch DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated overloads. Those pass the layout id to inflateInternal, and bind does the same
 * for a view that is already inflated, so the mapper builds the class that matches the layout.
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
import com.smart.scan.ui.view.SafeShadowLayout;

/**
 * Base binding for layout_tutorial_item, one tutorial card; its view fields are fixed at
 * construction and are not null.
 */
public abstract class LayoutTutorialItemBinding extends ViewDataBinding {
  @NonNull
  public final SafeShadowLayout shadowLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The views arrive already
   * found by the subclass's mapBindings call.
   */
  protected LayoutTutorialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SafeShadowLayout shadowLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shadowLayout = shadowLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTutorialItemBinding>inflateInternal(inflater, R.layout.layout_tutorial_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean the root gets no parent layout params, and the
    // caller must add it to a parent.
    return ViewDataBinding.<LayoutTutorialItemBinding>inflateInternal(inflater, R.layout.layout_tutorial_item, null, false, component);
  }

  public static LayoutTutorialItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTutorialItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the mapper which binding class to build for the view, and the result is
    // then cast to this base type.
    return (LayoutTutorialItemBinding)bind(component, view, R.layout.layout_tutorial_item);
  }
}
