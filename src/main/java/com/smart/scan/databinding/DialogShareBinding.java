/*
 * Declares the seven view fields of the dialog_share layout, including two RecyclerViews, and the
 * static methods that inflate or bind that layout into a DialogShareBinding. The inflate overloads
 * differ only in whether a parent and attach flag are passed. Those that take no component use
 * DataBindingUtil.getDefaultComponent(), and all of them reach inflateInternal or
 * ViewDataBinding.bind with R.layout.dialog_share. Subclasses must pass the views to the protected
 * constructor in the listed parameter order.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

/**
 * Base binding for dialog_share; its view fields are set once in the constructor.
 */
public abstract class DialogShareBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RecyclerView bottomList;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final RecyclerView topList;

  /**
   * Parameters follow the alphabetical order of the field names rather than their position in the
   * layout, so a subclass must match each one to its own slot number.
   */
  protected DialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionText, LinearLayout bottomLayout, RecyclerView bottomList,
      LinearLayout middleLayout, TextView titleText, LinearLayout topLayout, RecyclerView topList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.bottomLayout = bottomLayout;
    this.bottomList = bottomList;
    this.middleLayout = middleLayout;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.topList = topList;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogShareBinding>inflateInternal(inflater, R.layout.dialog_share, null, false, component);
  }

  public static DialogShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to DialogShareBinding, so view must be the root of a dialog_share tree.
    return (DialogShareBinding)bind(component, view, R.layout.dialog_share);
  }
}
