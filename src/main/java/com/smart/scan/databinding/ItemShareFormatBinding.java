/*
 * Declares the four view fields of item_share_format, an image, a RadioButton, a LinearLayout
 * named rootLayout and a title TextView. It also provides the static methods that create an
 * ItemShareFormatBinding for that layout. Inflating goes through inflateInternal with
 * R.layout.item_share_format, and binding an existing tree goes through ViewDataBinding.bind. The
 * forms without a component pass DataBindingUtil.getDefaultComponent(). The protected constructor
 * assigns each final field once.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for item_share_format; its view fields are set once in the constructor.
 */
public abstract class ItemShareFormatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final RadioButton rbSelect;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments come in alphabetical order of the field names, so a subclass must line its cast
   * slots up with that order.
   */
  protected ItemShareFormatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImg, RadioButton rbSelect, LinearLayout rootLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.rbSelect = rbSelect;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareFormatBinding>inflateInternal(inflater, R.layout.item_share_format, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the tree is returned unattached and its root's layout params are not
    // resolved against any container.
    return ViewDataBinding.<ItemShareFormatBinding>inflateInternal(inflater, R.layout.item_share_format, null, false, component);
  }

  public static ItemShareFormatBinding bind(@NonNull View view) {
    // Delegates with the default component, which is null unless one was set through
    // DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareFormatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShareFormatBinding)bind(component, view, R.layout.item_share_format);
  }
}
