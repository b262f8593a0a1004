/*
 * Gives typed access to the views of the activity_file_list layout. It covers a search EditText,
 * an icon, hint and tip text views, a title bar, a SmartRefreshLayout that wraps a RecyclerView of
 * files, a LinearLayout container and a nested binding for an included empty-state layout. The
 * static inflate overloads build the layout, and bind wraps a view that is already inflated; each
 * returns this abstract type. The overloads that take no component use DataBindingUtil's default
 * component. All fields are final and are set once by the protected constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smart.scan.R;
import com.smart.scan.library.ui.widget.TitleBar;

public abstract class ActivityFileListBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  /**
   * A nested binding for the included empty layout rather than a view; its own views are reached
   * through it.
   */
  @NonNull
  public final LayoutEmptyBinding flEmpty;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvFile;

  @NonNull
  public final SmartRefreshLayout srlContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTip;

  /**
   * _localFieldCount counts the observable fields that a subclass tracks, such as an included
   * binding; it goes straight to the base class.
   */
  protected ActivityFileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, LayoutEmptyBinding flEmpty, ImageView ivIcon, LinearLayout llContainer,
      RecyclerView rvFile, SmartRefreshLayout srlContainer, TitleBar titleBar, TextView tvHint,
      TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.flEmpty = flEmpty;
    this.ivIcon = ivIcon;
    this.llContainer = llContainer;
    this.rvFile = rvFile;
    this.srlContainer = srlContainer;
    this.titleBar = titleBar;
    this.tvHint = tvHint;
    this.tvTip = tvTip;
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; for example, inflate(inflater, parent, false) applies parent's
    // params and leaves the view detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to activity_file_list, so every inflate path yields this binding
    // type.
    return ViewDataBinding.<ActivityFileListBinding>inflateInternal(inflater, R.layout.activity_file_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the view comes back detached and without parent layout params.
    return ViewDataBinding.<ActivityFileListBinding>inflateInternal(inflater, R.layout.activity_file_list, null, false, component);
  }

  public static ActivityFileListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFileListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_file_list layout.
    return (ActivityFileListBinding)bind(component, view, R.layout.activity_file_list);
  }
}
