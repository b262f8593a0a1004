/*
 * Holds the three id views of view_sample_guide as final fields, which the subclass constructor
 * sets once. It also offers the static inflate and bind entry points. The overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads.
 * Those pass the layout id to inflateInternal or bind, so the mapper builds the matching concrete
 * binding.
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
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.widget.SlidingIndicator;

/**
 * Base binding for view_sample_guide: the guide pages, their position indicator and the enter
 * button.
 */
public abstract class ViewSampleGuideBinding extends ViewDataBinding {
  @NonNull
  public final SlidingIndicator indicator;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount tells the base class how many observed fields to track, and the views arrive
   * already cast from the mapped slots.
   */
  protected ViewSampleGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlidingIndicator indicator, TextView tvEnter, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.tvEnter = tvEnter;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies layout params when attachToRoot is false; when it is true, the inflated
    // view is added to root.
    return ViewDataBinding.<ViewSampleGuideBinding>inflateInternal(inflater, R.layout.view_sample_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewSampleGuideBinding>inflateInternal(inflater, R.layout.view_sample_guide, null, false, component);
  }

  public static ViewSampleGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSampleGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever the mapper builds for this layout id, so the view is expected to be the root
    // of a view_sample_guide inflation.
    return (ViewSampleGuideBinding)bind(component, view, R.layout.view_sample_guide);
  }
}
