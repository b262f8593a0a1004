/*
 * Concrete binding for activity_count_result. Static tables map the layout's ids to slots of a
 * ten-entry array, which mapBindings fills by walking the root. Slot 0 is the RelativeLayout root,
 * slot 1 the included operator binding, and slots 2 to 9 the views with ids. mDirtyFlags holds two
 * bits: 0x1 for a change inside the included binding and 0x2 for a full invalidation.
 * executeBindings clears both bits and forwards the rebind to the included binding. Invalidation,
 * pending checks and the lifecycle owner are all passed down to includeOperator so the nested
 * layout stays in step.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

public class ActivityCountResultBindingImpl extends ActivityCountResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 10 is the slot count: one root, one include and eight id'd views. setIncludes(0, ...)
        // places the include under the root at index 0, and its binding is stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"layout_result_operator"},
            new int[] {1},
            new int[] {R.layout.layout_result_operator});
        // These slot numbers must match the indices cast in the private constructor; for example,
        // R.id.tv_count maps to 6, which becomes tvCount.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.ll_result_container, 3);
        sViewsWithIds.put(R.id.iv_count_result, 4);
        sViewsWithIds.put(R.id.cl_info, 5);
        sViewsWithIds.put(R.id.tv_count, 6);
        sViewsWithIds.put(R.id.tv_count_unit, 7);
        sViewsWithIds.put(R.id.tv_app_name, 8);
        sViewsWithIds.put(R.id.tv_date_time, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityCountResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCountResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the included binding is the one observed field, known as
        // local field id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.smart.scan.databinding.LayoutResultOperatorBinding) bindings[1]
            , (com.smart.scan.count.CountImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.smart.scan.library.ui.widget.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Registers the included binding as local field 0, so its changes arrive at onFieldChange.
        setContainedBinding(this.includeOperator);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1 bit; that is harmless because
                // the included binding is invalidated on its own just below.
                mDirtyFlags = 0x2L;
        }
        includeOperator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here even when this binding's
        // flags are zero.
        if (includeOperator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any id as set but stores nothing; executeBindings reads no variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included binding observes with the same lifecycle.
        includeOperator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeOperator((com.smart.scan.databinding.LayoutResultOperatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeOperator(com.smart.scan.databinding.LayoutResultOperatorBinding IncludeOperator, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps a pending 0x2 bit; returning true tells the base class that the
                    // change needs a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work, so a change that lands during the
            // rebind sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        // The only binding work: run the included layout's pending bindings.
        executeBindingsOn(includeOperator);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): includeOperator
        flag 1 (0x2L): null
        flag mapping end*/
}
