/*
 * Declares the ten view fields of the fragment_document layout, among them an input field, two
 * RecyclerViews and several text actions. It also provides the static methods that turn that
 * layout into a FragmentDocumentBinding. inflate builds a new tree from R.layout.fragment_document
 * through inflateInternal, with or without a parent, while bind wraps a tree that already exists.
 * The overloads that take no component fall back to DataBindingUtil.getDefaultComponent(). Every
 * view reference is final and set once in the protected constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

/**
 * Base binding for fragment_document; its view fields are set once in the constructor.
 */
public abstract class FragmentDocumentBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final RecyclerView rvGroup;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFileNum;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * The ten views arrive in alphabetical order of their field names, not layout order, so a
   * subclass must cast each slot into the matching position.
   */
  protected FragmentDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etInput, FrameLayout flEmpty, LinearLayout llList, RecyclerView rvGroup,
      RecyclerView rvRecord, TextView tvCancel, TextView tvDelete, TextView tvEdit,
      TextView tvFileNum, TextView tvSelectAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInput = etInput;
    this.flEmpty = flEmpty;
    this.llList = llList;
    this.rvGroup = rvGroup;
    this.rvRecord = rvRecord;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvFileNum = tvFileNum;
    this.tvSelectAll = tvSelectAll;
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is also added to root.
    return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, R.layout.fragment_document, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, R.layout.fragment_document, null, false, component);
  }

  /**
   * Uses the default component, which is null unless one was set through DataBindingUtil.
   */
  public static FragmentDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDocumentBinding)bind(component, view, R.layout.fragment_document);
  }
}
