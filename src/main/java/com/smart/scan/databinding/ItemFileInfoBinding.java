/*
 * Declares the five view fields of item_file_info, an icon, a LinearLayout named rootLayout and
 * three TextViews, and the static methods that create an ItemFileInfoBinding for that layout.
 * inflate builds a fresh tree from R.layout.item_file_info through inflateInternal, optionally
 * under a parent, while bind wraps an existing tree. The overloads that omit the component use
 * DataBindingUtil.getDefaultComponent().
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
 * Base binding for item_file_info; its view fields are set once in the constructor.
 */
public abstract class ItemFileInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  /**
   * rootLayout is the layout's top view, so the subclass passes the root slot here rather than a
   * view found by id.
   */
  protected ItemFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout rootLayout, TextView tvCreateTime, TextView tvName,
      TextView tvSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.rootLayout = rootLayout;
    this.tvCreateTime = tvCreateTime;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @NonNull
  public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this form when the parent is known, since the root's layout params are then generated
    // from that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFileInfoBinding>inflateInternal(inflater, R.layout.item_file_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFileInfoBinding>inflateInternal(inflater, R.layout.item_file_info, null, false, component);
  }

  public static ItemFileInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFileInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to ItemFileInfoBinding, so view must be the root of an item_file_info
    // tree.
    return (ItemFileInfoBinding)bind(component, view, R.layout.item_file_info);
  }
}
