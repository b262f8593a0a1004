/*
 * Gives typed access to the views of the activity_debug_rn layout. It covers a title bar, a
 * RecyclerView of page tags, two EditTexts for a title and a page tag, and a button labelled for
 * adding a page tag. The static inflate and bind overloads all return this abstract type bound to
 * that single layout. The overloads without a component forward with DataBindingUtil's default
 * component. Fields are final and are filled once through the protected constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.library.ui.widget.TitleBar;

public abstract class ActivityDebugRnBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddPageTag;

  @NonNull
  public final EditText etInputPageTag;

  @NonNull
  public final EditText etInputTitle;

  @NonNull
  public final RecyclerView rvPageTag;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The view arguments follow alphabetical field order, not layout order; the implementation
   * passes 0 for _localFieldCount.
   */
  protected ActivityDebugRnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddPageTag, EditText etInputPageTag, EditText etInputTitle,
      RecyclerView rvPageTag, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPageTag = btnAddPageTag;
    this.etInputPageTag = etInputPageTag;
    this.etInputTitle = etInputTitle;
    this.rvPageTag = rvPageTag;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityDebugRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; for example, inflate(inflater, parent, false) applies
    // parent's layout params without attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to activity_debug_rn for every inflate path.
    return ViewDataBinding.<ActivityDebugRnBinding>inflateInternal(inflater, R.layout.activity_debug_rn, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDebugRnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugRnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach return a detached view that the caller must add.
    return ViewDataBinding.<ActivityDebugRnBinding>inflateInternal(inflater, R.layout.activity_debug_rn, null, false, component);
  }

  public static ActivityDebugRnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDebugRnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_debug_rn layout.
    return (ActivityDebugRnBinding)bind(component, view, R.layout.activity_debug_rn);
  }
}
