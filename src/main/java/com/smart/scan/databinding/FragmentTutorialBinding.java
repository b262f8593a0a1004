/*
 * Declares the two view fields of fragment_tutorial, an ImageView and a RecyclerView, and the
 * static methods that produce a FragmentTutorialBinding for that layout. The inflate overloads
 * create a new tree from R.layout.fragment_tutorial through inflateInternal. The bind overloads
 * wrap an existing tree through ViewDataBinding.bind, and the versions without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

/**
 * Base binding for fragment_tutorial; its view fields are set once in the constructor.
 */
public abstract class FragmentTutorialBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTopVip;

  @NonNull
  public final RecyclerView rvTutorial;

  /**
   * Both views are final and stored once, so a binding always refers to the tree it was built
   * from.
   */
  protected FragmentTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTopVip, RecyclerView rvTutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTopVip = ivTopVip;
    this.rvTutorial = rvTutorial;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree that the caller must add to a
    // container itself.
    return ViewDataBinding.<FragmentTutorialBinding>inflateInternal(inflater, R.layout.fragment_tutorial, null, false, component);
  }

  public static FragmentTutorialBinding bind(@NonNull View view) {
    // Same as the two-argument form, with the default component filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTutorialBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTutorialBinding)bind(component, view, R.layout.fragment_tutorial);
  }
}
