package com.smart.scan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Concrete binding for layout_tutorial_cate_item; it has no variables, so binding only
 * refreshes the included title.
 */
public class LayoutTutorialCateItemBindingImpl extends LayoutTutorialCateItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0, the include at 1 and the list at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include's parent is the root in slot 0; its binding goes into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_item"},
            new int[] {1},
            new int[] {R.layout.layout_title_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.teach_items, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutTutorialCateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 must equal the slot count given to IncludedLayouts, or slots would be missing.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutTutorialCateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 1 reserves local field 0 for titleItem, the case handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.smart.scan.databinding.LayoutTitleItemBinding) bindings[1]
            );
        // The title binding now forwards its rebind requests here instead of scheduling its own.
        setContainedBinding(this.titleItem);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag so that setRootTag can store this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the full-invalidate flag; the included binding is invalidated
                // as well.
                mDirtyFlags = 0x2L;
        }
        // The include is marked before requestRebind, so the scheduled pass finds both dirty.
        titleItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts here too, since only this binding's pass runs it.
        if (titleItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so every id is reported as set.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so both bindings observe under one lifecycle.
        titleItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is titleItem; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleItem((com.smart.scan.databinding.LayoutTitleItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleItem(com.smart.scan.databinding.LayoutTitleItemBinding TitleItem, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0 only, leaving a pending full invalidate in flag 1 untouched.
                    mDirtyFlags |= 0x1L;
            }
            // true makes the base class request a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the include binds.
            mDirtyFlags = 0;
        }
        // Runs the include's pass inside this one, after the flags here are cleared.
        executeBindingsOn(titleItem);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): titleItem
        flag 1 (0x2L): null
        flag mapping end*/
}
