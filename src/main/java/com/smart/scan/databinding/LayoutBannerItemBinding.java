/*
 * Base class for layout__banner_item, exposing the banner view. Every factory leads to a library
 * call with R.layout.layout__banner_item. inflateInternal inflates the layout and creates its
 * binding, and bind wraps a root already inflated from it. Overloads without a component pass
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
import com.youth.banner.Banner;

/**
 * Base binding for layout__banner_item; the layout name keeps its double underscore, while the
 * class name drops it.
 */
public abstract class LayoutBannerItemBinding extends ViewDataBinding {
  /**
   * Carousel view of the banner library, so its class must be on the classpath.
   */
  @NonNull
  public final Banner topBanner;

  /**
   * The banner is handed in already found in the view tree, and the local field count goes to
   * ViewDataBinding as given.
   */
  protected LayoutBannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner topBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBanner = topBanner;
  }

  @NonNull
  public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; in that case the view is not attached, whatever attachToRoot says.
    return ViewDataBinding.<LayoutBannerItemBinding>inflateInternal(inflater, R.layout.layout__banner_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<LayoutBannerItemBinding>inflateInternal(inflater, R.layout.layout__banner_item, null, false, component);
  }

  public static LayoutBannerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBannerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library finds the binding class by the layout id, so the view must come from
    // layout__banner_item.
    return (LayoutBannerItemBinding)bind(component, view, R.layout.layout__banner_item);
  }
}
