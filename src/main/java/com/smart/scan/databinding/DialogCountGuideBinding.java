/*
 * Declares the view fields of the dialog_count_guide layout and the static entry points that
 * produce a binding for it. Each inflate overload ends in inflateInternal with
 * R.layout.dialog_count_guide, and each bind overload ends in ViewDataBinding.bind with the same
 * id. The overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * constructor is protected and takes the three views already found, so a subclass must supply them
 * in buttonText, checkIcon, notPromptAgainLayout order.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for dialog_count_guide; its view fields are set once in the constructor.
 */
public abstract class DialogCountGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonText;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final LinearLayout notPromptAgainLayout;

  /**
   * The three views are final and assigned once here, so they stay tied to the view tree this
   * binding was made from.
   */
  protected DialogCountGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonText, ImageView checkIcon, LinearLayout notPromptAgainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonText = buttonText;
    this.checkIcon = checkIcon;
    this.notPromptAgainLayout = notPromptAgainLayout;
  }

  @NonNull
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCountGuideBinding>inflateInternal(inflater, R.layout.dialog_count_guide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false returns an unattached tree whose root layout
    // params are not taken from any parent.
    return ViewDataBinding.<DialogCountGuideBinding>inflateInternal(inflater, R.layout.dialog_count_guide, null, false, component);
  }

  public static DialogCountGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCountGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCountGuideBinding)bind(component, view, R.layout.dialog_count_guide);
  }
}
