/*
 * Concrete dialog_area binding: mapBindings collects the root and the seven views that have ids
 * into an array, and the constructor passes them to the superclass fields by slot. The layout has
 * no variables or expressions, so executeBindings only clears the dirty flag and setVariable
 * accepts any id.
 */
package com.smart.area.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.area.R;

public class DialogAreaBindingImpl extends DialogAreaBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // Slot 0 is the root LinearLayout; slots 1 to 7 hold the views with ids, and these numbers
    // must agree with the indices read in the constructor.
    VIEW_ID_MAP.put(R.id.tv_title, 1);
    VIEW_ID_MAP.put(R.id.et_input_width, 2);
    VIEW_ID_MAP.put(R.id.iv_input_clear, 3);
    VIEW_ID_MAP.put(R.id.tv_unit_result, 4);
    VIEW_ID_MAP.put(R.id.iv_unit_arrow, 5);
    VIEW_ID_MAP.put(R.id.tv_negative_button, 6);
    VIEW_ID_MAP.put(R.id.tv_positive_button, 7);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set; invalidateAll in the constructor then sets it to 1 until the first
   * executeBindings.
   */
  private long dirtyFlags = -1L;

  public DialogAreaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 8 covers the root slot plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
  }

  private DialogAreaBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each index selects a view by its slot, for example slot 2, et_input_width, becomes
    // inputWidth; reordering VIEW_ID_MAP without updating these indices would assign the wrong
    // views or fail the casts.
    super(bindingComponent, root, 0, (EditText) bindings[2], (ImageView) bindings[3], (ImageView) bindings[5], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[4]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the layout tag from the root, and setRootTag then stores this binding on the root
    // view.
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
    // There are no variables, so any id is reported as set without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing to write to the views; clearing the flag makes hasPendingBindings return false.
      this.dirtyFlags = 0;
    }
  }
}
