/*
 * Base class for layout_copy_and_share, exposing its copy and share buttons. Each factory chains
 * to a library call with R.layout.layout_copy_and_share. inflateInternal inflates the layout and
 * builds its binding, while bind wraps a root that is already inflated. The overloads that are not
 * deprecated only add DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for layout_copy_and_share; both button fields are set once and are not null.
 */
public abstract class LayoutCopyAndShareBinding extends ViewDataBinding {
  @NonNull
  public final Button copyButton;

  @NonNull
  public final Button shareButton;

  /**
   * Both parameters are Button, so a swapped order would compile. Subclasses must pass copy first
   * and share second.
   */
  protected LayoutCopyAndShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button copyButton, Button shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyButton = copyButton;
    this.shareButton = shareButton;
  }

  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root.
    return ViewDataBinding.<LayoutCopyAndShareBinding>inflateInternal(inflater, R.layout.layout_copy_and_share, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching.
    return ViewDataBinding.<LayoutCopyAndShareBinding>inflateInternal(inflater, R.layout.layout_copy_and_share, null, false, component);
  }

  public static LayoutCopyAndShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCopyAndShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding by this layout id, so the view must be the root of
    // layout_copy_and_share.
    return (LayoutCopyAndShareBinding)bind(component, view, R.layout.layout_copy_and_share);
  }
}
