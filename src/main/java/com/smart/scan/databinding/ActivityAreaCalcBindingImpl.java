/*
 * Fills ActivityAreaCalcBinding from an inflated activity_area_calc tree, and folds its included
 * layout_area_operator binding into this binding's rebind cycle. The view tree is mapped into a
 * five-slot array: the root RelativeLayout at 0, three id-found views at 1 to 3, and the included
 * binding at 4. Invalidation, pending checks, the lifecycle owner and executeBindings are each
 * passed on to the included binding. A change reported by the included binding sets this binding's
 * own dirty bit.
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
 * Concrete binding for activity_area_calc, with no variables.
 */
public class ActivityAreaCalcBindingImpl extends ActivityAreaCalcBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits directly under the view at index 0, and its binding goes to index 4,
        // which is why the array needs five slots.
        sIncludes.setIncludes(0, 
            new String[] {"layout_area_operator"},
            new int[] {4},
            new int[] {R.layout.layout_area_operator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tips_view, 2);
        sViewsWithIds.put(R.id.area_view, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityAreaCalcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five matches IncludedLayouts(5): indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityAreaCalcBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for the included binding, which is the id
        // that onFieldChange switches on.
        super(bindingComponent, root, 1
            , (com.smart.scan.databinding.LayoutAreaOperatorBinding) bindings[4]
            , (com.smart.area.AreaView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.smart.scan.library.ui.widget.TitleBar) bindings[1]
            );
        // Registers the included binding as a child, so its changes reach onFieldChange as local
        // field 0.
        setContainedBinding(this.areaOperatorBinding);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is this binding's own invalidation flag; bit 0x1 is kept for changes
                // from the included binding.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind refreshes both bindings.
        areaOperatorBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (areaOperatorBinding.hasPendingBindings()) {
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
        areaOperatorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAreaOperatorBinding((com.smart.scan.databinding.LayoutAreaOperatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAreaOperatorBinding(com.smart.scan.databinding.LayoutAreaOperatorBinding AreaOperatorBinding, int fieldId) {
        // Only field id 0 is handled: it sets bit 0x1 and returns true, so ViewDataBinding
        // schedules a rebind. Any other id returns false and leaves the flags as they are.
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
            mDirtyFlags = 0;
        }
        // With no expressions to evaluate, the only work is running the included binding's pending
        // bindings.
        executeBindingsOn(areaOperatorBinding);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): areaOperatorBinding
        flag 1 (0x2L): null
        flag mapping end*/
}
