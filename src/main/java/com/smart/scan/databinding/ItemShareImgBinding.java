/*
 * Base class for the item_share_img binding, holding its image and radio button. Every factory
 * ends in one of two library calls. inflateInternal inflates R.layout.item_share_img and builds
 * the binding for it, while bind attaches a binding to a view of that layout that is already
 * inflated. The overloads that are not deprecated only add DataBindingUtil.getDefaultComponent()
 * as the component.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for item_share_img; its view fields are set once in the constructor.
 */
public abstract class ItemShareImgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RadioButton rbSelect;

  /**
   * Subclasses pass in views already found in the tree, and the local field count goes to
   * ViewDataBinding unchanged.
   */
  protected ItemShareImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage, RadioButton rbSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.rbSelect = rbSelect;
  }

  @NonNull
  public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root the view is not attached to any parent, whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareImgBinding>inflateInternal(inflater, R.layout.item_share_img, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached.
    return ViewDataBinding.<ItemShareImgBinding>inflateInternal(inflater, R.layout.item_share_img, null, false, component);
  }

  public static ItemShareImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareImgBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up the binding by this layout id, so the view must be the root of
    // item_share_img.
    return (ItemShareImgBinding)bind(component, view, R.layout.item_share_img);
  }
}
