/*
 * Typed binding for the item_area_unit layout with a single text view field, unitText. Every bind
 * and inflate overload passes R.layout.item_area_unit to ViewDataBinding, which uses the mapper to
 * build ItemAreaUnitBindingImpl. Overloads without a component use the default component from
 * DataBindingUtil.
 */
package com.smart.area.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.area.R;

public abstract class ItemAreaUnitBinding extends ViewDataBinding {
  @NonNull
  public final TextView unitText;

  /**
   * The subclass passes the view found in its bindings array; it is stored once here.
   */
  protected ItemAreaUnitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView unitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unitText = unitText;
  }

  /**
   * The view's root must carry the item_area_unit tag, or the mapper throws.
   */
  public static ItemAreaUnitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAreaUnitBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning ItemAreaUnitBindingImpl for this layout.
    return (ItemAreaUnitBinding)bind(component, view, R.layout.item_area_unit);
  }

  @NonNull
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated item.
    return (ItemAreaUnitBinding)inflateInternal(inflater, R.layout.item_area_unit, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the item is not attached and gets no parent layout parameters.
    return (ItemAreaUnitBinding)inflateInternal(inflater, R.layout.item_area_unit, null, false, component);
  }
}
