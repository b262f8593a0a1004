/*
 * Holds typed references to the views of activity_setting and offers static factories that inflate
 * that layout or attach to a view already inflated from it. The exposed views are the title bar,
 * two text views, two clickable rows held as LinearLayouts and a RelativeLayout. The overloads
 * without a component use DataBindingUtil's default component, and each path ends in
 * ViewDataBinding with the activity_setting layout id.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;
import com.smart.scan.library.ui.widget.TitleBar;

/**
 * Base binding for activity_setting; its view fields are set once in the constructor.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAccountCancel;

  @NonNull
  public final LinearLayout llLoginOut;

  @NonNull
  public final RelativeLayout rlFiling;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvVersionName;

  /**
   * The subclass passes views in this parameter order, which is not their slot order in the layout
   * map. When a view is added, the parameter list and the subclass's casts must change together.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAccountCancel, LinearLayout llLoginOut, RelativeLayout rlFiling,
      TitleBar titleBar, TextView tvAppName, TextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAccountCancel = llAccountCancel;
    this.llLoginOut = llLoginOut;
    this.rlFiling = rlFiling;
    this.titleBar = titleBar;
    this.tvAppName = tvAppName;
    this.tvVersionName = tvVersionName;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the view is added to root. A non-null root also supplies layout
    // params.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false yields a detached view with no parent layout params.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the activity_setting layout id resolving to a subclass of this type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
