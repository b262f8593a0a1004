/*
 * Base class for layout_area_operator, holding its undo, clear, add-point and done text views. All
 * factories come down to two library calls. inflateInternal inflates R.layout.layout_area_operator
 * and builds the matching binding, while bind wraps a root of that layout that is already
 * inflated. The overloads without a component fill in DataBindingUtil.getDefaultComponent().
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
 * Base binding for layout_area_operator, the bottom bar of the area screen; its four buttons
 * are set once in the constructor and are not null.
 */
public abstract class LayoutAreaOperatorBinding extends ViewDataBinding {
  @NonNull
  public final TextView addPointButton;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView undoButton;

  /**
   * The four views arrive in the order addPoint, clear, done, undo. A subclass must pass them in
   * that order, because all four are TextView and a swap would still compile and silently wire the
   * wrong button.
   */
  protected LayoutAreaOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addPointButton, TextView clearButton, TextView doneButton, TextView undoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPointButton = addPointButton;
    this.clearButton = clearButton;
    this.doneButton = doneButton;
    this.undoButton = undoButton;
  }

  @NonNull
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root.
    return ViewDataBinding.<LayoutAreaOperatorBinding>inflateInternal(inflater, R.layout.layout_area_operator, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned view detached.
    return ViewDataBinding.<LayoutAreaOperatorBinding>inflateInternal(inflater, R.layout.layout_area_operator, null, false, component);
  }

  public static LayoutAreaOperatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAreaOperatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding by this layout id, so the view must be the root of
    // layout_area_operator.
    return (LayoutAreaOperatorBinding)bind(component, view, R.layout.layout_area_operator);
  }
}
