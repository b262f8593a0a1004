/*
 * Gives typed access to the views of the activity_debug_account layout. It covers four buttons
 * (login, logout, logoff and refresh config), the LinearLayout that holds them and a RecyclerView
 * for info rows. The static inflate and bind overloads each return this abstract type for that one
 * layout. The overloads without a component forward with DataBindingUtil's default component, and
 * the overloads that take a component are deprecated. All fields are final and are set once
 * through the protected constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

public abstract class ActivityDebugAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogoff;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnRefreshConfig;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final RecyclerView rvInfo;

  /**
   * Each view argument must be the view carrying the matching id; the implementation passes 0 as
   * _localFieldCount because nothing is observed.
   */
  protected ActivityDebugAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnLogin, Button btnLogoff, Button btnLogout,
      Button btnRefreshConfig, LinearLayout llBtns, RecyclerView rvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnLogoff = btnLogoff;
    this.btnLogout = btnLogout;
    this.btnRefreshConfig = btnRefreshConfig;
    this.llBtns = llBtns;
    this.rvInfo = rvInfo;
  }

  @NonNull
  public static ActivityDebugAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shortcut that adds the default component; for example, inflate(inflater, parent, true) also
    // attaches the view to parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here, with the layout id fixed to activity_debug_account.
    return ViewDataBinding.<ActivityDebugAccountBinding>inflateInternal(inflater, R.layout.activity_debug_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDebugAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root and attachToRoot false, the view comes back detached; the caller places it.
    return ViewDataBinding.<ActivityDebugAccountBinding>inflateInternal(inflater, R.layout.activity_debug_account, null, false, component);
  }

  public static ActivityDebugAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDebugAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_debug_account layout.
    return (ActivityDebugAccountBinding)bind(component, view, R.layout.activity_debug_account);
  }
}
