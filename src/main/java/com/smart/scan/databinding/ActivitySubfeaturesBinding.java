/*
 * Holds a typed reference to the RecyclerView of activity_subfeatures, and offers static factories
 * that inflate that layout or attach to a view already inflated from it. The overloads without a
 * component use DataBindingUtil's default component, and every path passes the
 * activity_subfeatures layout id to ViewDataBinding.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

/**
 * Base binding for activity_subfeatures; its view fields are set once in the constructor.
 */
public abstract class ActivitySubfeaturesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes the RecyclerView it found by id. _localFieldCount sizes ViewDataBinding's
   * table of observed fields.
   */
  protected ActivitySubfeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the view is added to root. A non-null root also supplies layout
    // params.
    return ViewDataBinding.<ActivitySubfeaturesBinding>inflateInternal(inflater, R.layout.activity_subfeatures, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false returns a detached view with no parent layout params.
    return ViewDataBinding.<ActivitySubfeaturesBinding>inflateInternal(inflater, R.layout.activity_subfeatures, null, false, component);
  }

  public static ActivitySubfeaturesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubfeaturesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id mapping to a subclass of this type.
    return (ActivitySubfeaturesBinding)bind(component, view, R.layout.activity_subfeatures);
  }
}
