/*
 * Base class for layout_copy_and_save, exposing its copy and save buttons. The public factories
 * chain to two library calls for R.layout.layout_copy_and_save. inflateInternal inflates the
 * layout and builds the binding, and bind wraps a root that is already inflated. The overloads
 * that are not deprecated differ only in passing DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for layout_copy_and_save, the copy and save buttons under a recognized text.
 */
public abstract class LayoutCopyAndSaveBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnSave;

  /**
   * Both views are Button, so passing them in the wrong order still compiles. Subclasses must keep
   * copy first and save second.
   */
  protected LayoutCopyAndSaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCopy, Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnSave = btnSave;
  }

  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root.
    return ViewDataBinding.<LayoutCopyAndSaveBinding>inflateInternal(inflater, R.layout.layout_copy_and_save, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the view detached.
    return ViewDataBinding.<LayoutCopyAndSaveBinding>inflateInternal(inflater, R.layout.layout_copy_and_save, null, false, component);
  }

  public static LayoutCopyAndSaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCopyAndSaveBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved by this layout id, so the view must be the root of
    // layout_copy_and_save.
    return (LayoutCopyAndSaveBinding)bind(component, view, R.layout.layout_copy_and_save);
  }
}
