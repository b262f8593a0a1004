/*
 * Exposes the views of the area-calculation layout as typed fields: the area view, the tips text,
 * the title bar, and the binding of the included operator layout. The binding is created from a
 * LayoutInflater or from a view that already exists. Every inflate path ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_area_calc, and the bind path casts
 * ViewDataBinding's bind result for the same layout id. Overloads without a component use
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

import com.smart.area.AreaView;
import com.smart.scan.R;
import com.smart.scan.library.ui.widget.TitleBar;

/**
 * Base binding for activity_area_calc; its view fields are set once in the constructor.
 */
public abstract class ActivityAreaCalcBinding extends ViewDataBinding {
  /**
   * This field is a nested binding rather than a view; the views of the included layout are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutAreaOperatorBinding areaOperatorBinding;

  @NonNull
  public final AreaView areaView;

  @NonNull
  public final TextView tipsView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The argument order follows the fields, not the view indexes; the concrete binding picks each
   * argument from its mapped array by index.
   */
  protected ActivityAreaCalcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAreaOperatorBinding areaOperatorBinding, AreaView areaView, TextView tipsView,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaOperatorBinding = areaOperatorBinding;
    this.areaView = areaView;
    this.tipsView = tipsView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root's layout parameters, and adds the view to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityAreaCalcBinding>inflateInternal(inflater, R.layout.activity_area_calc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is left unattached and has no parent layout
    // parameters.
    return ViewDataBinding.<ActivityAreaCalcBinding>inflateInternal(inflater, R.layout.activity_area_calc, null, false, component);
  }

  public static ActivityAreaCalcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAreaCalcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_area_calc.
    return (ActivityAreaCalcBinding)bind(component, view, R.layout.activity_area_calc);
  }
}
