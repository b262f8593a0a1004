/*
 * Holds typed references to the views of the activity_file_pick layout, and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component pass DataBindingUtil's default component and end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. A concrete
 * subclass finds the views and hands them to the constructor, which stores each one exactly once.
 * layoutRepickAndConvert is itself a binding for an included layout rather than a plain view, so
 * callers reach that layout's views through it.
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
import com.smart.scan.library.ui.widget.TitleBar;

/**
 * Base binding for activity_file_pick; its view fields are set once in the constructor.
 */
public abstract class ActivityFilePickBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final LayoutRepickAndConvertBinding layoutRepickAndConvert;

  @NonNull
  public final LinearLayout llFileShow;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvPickFile;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields. The subclass
   * passes the views it found in the layout, in this parameter order, and none of the references
   * can change afterwards.
   */
  protected ActivityFilePickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFileIcon, LayoutRepickAndConvertBinding layoutRepickAndConvert,
      LinearLayout llFileShow, TitleBar titleBar, TextView tvFileName, TextView tvPickFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFileIcon = ivFileIcon;
    this.layoutRepickAndConvert = layoutRepickAndConvert;
    this.llFileShow = llFileShow;
    this.titleBar = titleBar;
    this.tvFileName = tvFileName;
    this.tvPickFile = tvPickFile;
  }

  @NonNull
  public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. A non-null root also supplies
    // layout params even when attachToRoot is false.
    return ViewDataBinding.<ActivityFilePickBinding>inflateInternal(inflater, R.layout.activity_file_pick, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false returns a detached view that gets no layout params from a
    // parent.
    return ViewDataBinding.<ActivityFilePickBinding>inflateInternal(inflater, R.layout.activity_file_pick, null, false, component);
  }

  public static ActivityFilePickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFilePickBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the cast relies on
    // that binding being a subclass of this type.
    return (ActivityFilePickBinding)bind(component, view, R.layout.activity_file_pick);
  }
}
