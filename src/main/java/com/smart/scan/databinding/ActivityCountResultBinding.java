/*
 * Gives typed access to the views of the activity_count_result layout. It covers the info panel,
 * the count image, the result container, the title bar, and the text views for app name, count,
 * unit and date-time. It also holds a nested binding for the included operator layout. The static
 * inflate overloads build the layout, and the bind overloads wrap a view that is already inflated;
 * each returns this abstract type. The overloads that take no component pass DataBindingUtil's
 * default component. Every field is final and is set once by the protected constructor, so a
 * subclass must hand over all views at construction.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;
import com.smart.scan.count.CountImageView;
import com.smart.scan.library.ui.widget.TitleBar;

public abstract class ActivityCountResultBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clInfo;

  /**
   * A binding rather than a view: the included layout_result_operator's own views are reached
   * through this object, not through fields here.
   */
  @NonNull
  public final LayoutResultOperatorBinding includeOperator;

  @NonNull
  public final CountImageView ivCountResult;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountUnit;

  @NonNull
  public final TextView tvDateTime;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; it is passed straight
   * to the base class along with the root.
   */
  protected ActivityCountResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clInfo, LayoutResultOperatorBinding includeOperator,
      CountImageView ivCountResult, LinearLayout llResultContainer, TitleBar titleBar,
      TextView tvAppName, TextView tvCount, TextView tvCountUnit, TextView tvDateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clInfo = clInfo;
    this.includeOperator = includeOperator;
    this.ivCountResult = ivCountResult;
    this.llResultContainer = llResultContainer;
    this.titleBar = titleBar;
    this.tvAppName = tvAppName;
    this.tvCount = tvCount;
    this.tvCountUnit = tvCountUnit;
    this.tvDateTime = tvDateTime;
  }

  @NonNull
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only fills in the default component; for example, inflate(inflater, parent, false) builds
    // the layout with parent's layout params but leaves it detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to activity_count_result, so the result is always this binding type
    // whatever root is passed.
    return ViewDataBinding.<ActivityCountResultBinding>inflateInternal(inflater, R.layout.activity_count_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view with no parent layout params;
    // the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityCountResultBinding>inflateInternal(inflater, R.layout.activity_count_result, null, false, component);
  }

  public static ActivityCountResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCountResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an activity_count_result layout.
    return (ActivityCountResultBinding)bind(component, view, R.layout.activity_count_result);
  }
}
