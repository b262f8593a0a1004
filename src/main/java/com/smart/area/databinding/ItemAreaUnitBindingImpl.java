/*
 * Concrete item_area_unit binding: mapBindings puts the root LinearLayout in slot 0 and tv_unit in
 * slot 1, and the constructor passes slot 1 up as unitText. There are no variables or expressions,
 * so executeBindings does nothing except clear the dirty flag.
 */
package com.smart.area.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.area.R;

public class ItemAreaUnitBindingImpl extends ItemAreaUnitBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // Slot 1 must match the index read in the private constructor.
    VIEW_ID_MAP.put(R.id.tv_unit, 1);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Set to -1 at first, then reset to 1 by invalidateAll in the constructor; executeBindings sets
   * it to 0.
   */
  private long dirtyFlags = -1L;

  public ItemAreaUnitBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A size of 2 holds the root slot and tv_unit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
  }

  private ItemAreaUnitBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the layout tag from the root and, through setRootTag, stores this binding on the
    // root.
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
    // No variables exist, so every id is reported as set and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so field changes never mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flag; the views receive no bound values.
      this.dirtyFlags = 0;
    }
  }
}
