/*
 * Exposes the views of the area result layout as typed fields: two tab radio buttons and their
 * radio group, a result image, a result text, a title bar, and the binding of the included
 * copy-and-share layout. The binding is created from a LayoutInflater or attached to a view that
 * already exists. Every inflate path ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_area_result, and the bind path casts ViewDataBinding's bind result for that
 * id. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;
import com.smart.scan.library.ui.widget.TitleBar;

/**
 * Base binding for activity_area_result; its view fields are set once in the constructor.
 */
public abstract class ActivityAreaResultBinding extends ViewDataBinding {
  /**
   * This field is a nested binding, not a view; the included layout's views are reached through
   * its fields.
   */
  @NonNull
  public final LayoutCopyAndShareBinding copyAndShareBinding;

  @NonNull
  public final RadioButton rbTabResult;

  @NonNull
  public final RadioButton rbTabSource;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The argument order follows the fields, not the view indexes; the concrete binding picks each
   * argument from its mapped array by index.
   */
  protected ActivityAreaResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutCopyAndShareBinding copyAndShareBinding, RadioButton rbTabResult,
      RadioButton rbTabSource, ImageView resultImage, TextView resultText, RadioGroup tabGroup,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyAndShareBinding = copyAndShareBinding;
    this.rbTabResult = rbTabResult;
    this.rbTabSource = rbTabSource;
    this.resultImage = resultImage;
    this.resultText = resultText;
    this.tabGroup = tabGroup;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root's layout parameters, and adds the view to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityAreaResultBinding>inflateInternal(inflater, R.layout.activity_area_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is not attached anywhere and gets no parent layout
    // parameters.
    return ViewDataBinding.<ActivityAreaResultBinding>inflateInternal(inflater, R.layout.activity_area_result, null, false, component);
  }

  public static ActivityAreaResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAreaResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_area_result.
    return (ActivityAreaResultBinding)bind(component, view, R.layout.activity_area_result);
  }
}
