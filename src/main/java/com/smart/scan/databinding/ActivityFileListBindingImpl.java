/*
 * Fills ActivityFileListBinding from an inflated activity_file_list tree, including a title bar, a
 * search EditText, a SmartRefreshLayout, a RecyclerView, and the included layout_empty binding
 * held in flEmpty. The view tree is mapped into a ten-slot array: the root RelativeLayout at 0,
 * eight id-found views at 1 to 8, and the included binding at 9. flEmpty is registered as a child
 * so that its changes mark this binding dirty. Invalidation, pending checks, the lifecycle owner
 * and executeBindings are all passed on to it.
 */
package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Concrete binding for activity_file_list, with no variables.
 */
public class ActivityFileListBindingImpl extends ActivityFileListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // layout_empty is included directly under the root at index 0, and its binding is stored
        // at index 9, the last of ten slots.
        sIncludes.setIncludes(0, 
            new String[] {"layout_empty"},
            new int[] {9},
            new int[] {R.layout.layout_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ll_container, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.tv_hint, 5);
        sViewsWithIds.put(R.id.tv_tip, 6);
        sViewsWithIds.put(R.id.srl_container, 7);
        // mapBindings writes each view found by these ids into the slot given here, 1 to 8.
        sViewsWithIds.put(R.id.rv_file, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityFileListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten equals IncludedLayouts(10): the root at 0, ids at 1 to 8, and the include at 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFileListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order rather than the slot order. For
        // example, slot 3 (the EditText) comes first and the included binding from slot 9 comes
        // second. A local field count of 1 reserves field id 0 for that binding.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (com.smart.scan.databinding.LayoutEmptyBinding) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , (com.smart.scan.library.ui.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Registering flEmpty as a child sends its reported changes to onFieldChange as local
        // field 0.
        setContainedBinding(this.flEmpty);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only this binding's own flag 0x2; the child is invalidated separately
                // below, so both rebind.
                mDirtyFlags = 0x2L;
        }
        flEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work keeps this binding reporting pending work, so a
        // pending-bindings pass still reaches the child.
        if (flEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        flEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFlEmpty((com.smart.scan.databinding.LayoutEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlEmpty(com.smart.scan.databinding.LayoutEmptyBinding FlEmpty, int fieldId) {
        // For example, a child change with field id 0 turns flags 0x0 into 0x1 and asks for a
        // rebind; a change with any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change reported during that pass sets
            // a fresh bit and schedules another rebind.
            mDirtyFlags = 0;
        }
        executeBindingsOn(flEmpty);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): flEmpty
        flag 1 (0x2L): null
        flag mapping end*/
}
