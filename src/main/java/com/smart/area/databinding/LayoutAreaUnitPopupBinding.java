/*
 * Typed binding for layout_area_unit_popup, exposing the RecyclerView unitList. The bind and
 * inflate overloads route through ViewDataBinding with R.layout.layout_area_unit_popup, and the
 * mapper then returns LayoutAreaUnitPopupBindingImpl. Overloads without a component argument
 * substitute DataBindingUtil's default component.
 */
package com.smart.area.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.area.R;

public abstract class LayoutAreaUnitPopupBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView unitList;

  /**
   * unitList is assigned once from the view the subclass extracts.
   */
  protected LayoutAreaUnitPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView unitList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unitList = unitList;
  }

  /**
   * The bound view must carry the layout_area_unit_popup tag, or the mapper throws.
   */
  public static LayoutAreaUnitPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAreaUnitPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the mapper constructs LayoutAreaUnitPopupBindingImpl for this
    // layout id.
    return (LayoutAreaUnitPopupBinding)bind(component, view, R.layout.layout_area_unit_popup);
  }

  @NonNull
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the popup content is added to root; otherwise root only provides
    // layout parameters.
    return (LayoutAreaUnitPopupBinding)inflateInternal(inflater, R.layout.layout_area_unit_popup, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, which suits content that is later placed by the caller.
    return (LayoutAreaUnitPopupBinding)inflateInternal(inflater, R.layout.layout_area_unit_popup, null, false, component);
  }
}
