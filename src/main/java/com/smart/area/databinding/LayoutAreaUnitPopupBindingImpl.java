/*
 * Concrete layout_area_unit_popup binding: mapBindings fills a two-slot array with the root
 * LinearLayout and rv_unit_list, and slot 1 becomes unitList in the superclass. The layout has no
 * variables or expressions, so executeBindings only resets the dirty flag and setVariable accepts
 * any id.
 */
package com.smart.area.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.area.R;

public class LayoutAreaUnitPopupBindingImpl extends LayoutAreaUnitPopupBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // rv_unit_list goes to slot 1, the index cast to RecyclerView in the constructor.
    VIEW_ID_MAP.put(R.id.rv_unit_list, 1);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Every bit is set at first; the constructor's invalidateAll changes it to 1, and
   * executeBindings sets it to 0.
   */
  private long dirtyFlags = -1L;

  public LayoutAreaUnitPopupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Size 2 is the root slot plus the single mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
  }

  private LayoutAreaUnitPopupBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Drops the layout tag from the root; setRootTag then stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // With no variables declared, every id returns true and nothing is kept.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag ends any pending binding; no view values change.
      this.dirtyFlags = 0;
    }
  }
}
