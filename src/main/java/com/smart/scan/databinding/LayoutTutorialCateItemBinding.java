/*
 * Exposes a RecyclerView and the binding of an included title layout, created by inflating
 * layout_tutorial_cate_item or by binding a view inflated from it. Inflate overloads reach
 * ViewDataBinding.inflateInternal and bind overloads reach ViewDataBinding.bind with
 * R.layout.layout_tutorial_cate_item. Those without a component take
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the list view and the nested binding
 * through the protected constructor.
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
 * Base binding for layout_tutorial_cate_item, one tutorial category: its title and a grid of
 * its tutorials.
 */
public abstract class LayoutTutorialCateItemBinding extends ViewDataBinding {
  /**
   * Only the view is exposed; nothing in this binding sets its adapter.
   */
  @NonNull
  public final RecyclerView teachItems;

  /**
   * Binding of the included layout_title_item, not a plain view; its own views are
   * reached through it.
   */
  @NonNull
  public final LayoutTitleItemBinding titleItem;

  /**
   * titleItem is a whole binding, so the title text is reached as titleItem.tvTitle.
   */
  protected LayoutTutorialCateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView teachItems, LayoutTitleItemBinding titleItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.teachItems = teachItems;
    this.titleItem = titleItem;
  }

  @NonNull
  public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the root to root immediately; false uses root only for layout params.
    return ViewDataBinding.<LayoutTutorialCateItemBinding>inflateInternal(inflater, R.layout.layout_tutorial_cate_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTutorialCateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutTutorialCateItemBinding>inflateInternal(inflater, R.layout.layout_tutorial_cate_item, null, false, component);
  }

  public static LayoutTutorialCateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTutorialCateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a layout_tutorial_cate_item inflation.
    return (LayoutTutorialCateItemBinding)bind(component, view, R.layout.layout_tutorial_cate_item);
  }
}
