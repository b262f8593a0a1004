/*
 * Typed binding for the dialog_area layout, exposing its seven views as final fields that are set
 * once in the constructor. Every bind and inflate overload funnels into ViewDataBinding.bind or
 * inflateInternal with R.layout.dialog_area, and the mapper then creates DialogAreaBindingImpl.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.smart.area.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.area.R;

public abstract class DialogAreaBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputWidth;

  @NonNull
  public final ImageView inputClear;

  @NonNull
  public final ImageView unitArrow;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView tvUnitResult;

  /**
   * Subclasses must pass the views in this parameter order, because each one is assigned to the
   * field of the same name.
   */
  protected DialogAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputWidth, ImageView inputClear, ImageView unitArrow, TextView title,
      TextView negativeButton, TextView positiveButton, TextView tvUnitResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputWidth = inputWidth;
    this.inputClear = inputClear;
    this.unitArrow = unitArrow;
    this.title = title;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tvUnitResult = tvUnitResult;
  }

  /**
   * Wraps a view that is already inflated; its root must carry the dialog_area tag, or the mapper
   * throws.
   */
  public static DialogAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper returns a DialogAreaBindingImpl for this layout id.
    return (DialogAreaBinding)bind(component, view, R.layout.dialog_area);
  }

  @NonNull
  public static DialogAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return (DialogAreaBinding)inflateInternal(inflater, R.layout.dialog_area, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root's layout attributes are not turned into layout parameters, and the
    // view is left unattached.
    return (DialogAreaBinding)inflateInternal(inflater, R.layout.dialog_area, null, false, component);
  }
}
