/*
 * Fills ActivityAreaResultBinding from an inflated activity_area_result tree, and folds its
 * included layout_copy_and_share binding into this binding's rebind cycle. The view tree is mapped
 * into an eight-slot array: the root RelativeLayout at 0, six id-found views at 1 to 6, and the
 * included binding at 7. Each invalidation, pending check, lifecycle owner change and binding pass
 * is passed on to the included binding. A field-0 change reported by the included binding marks
 * this binding dirty.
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
 * Concrete binding for activity_area_result, with no variables.
 */
public class ActivityAreaResultBindingImpl extends ActivityAreaResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include is a direct child of the root at index 0, and its binding lands at index 7,
        // the last slot of IncludedLayouts(8).
        sIncludes.setIncludes(0, 
            new String[] {"layout_copy_and_share"},
            new int[] {7},
            new int[] {R.layout.layout_copy_and_share});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tab_group, 2);
        sViewsWithIds.put(R.id.rb_tab_result, 3);
        sViewsWithIds.put(R.id.rb_tab_source, 4);
        sViewsWithIds.put(R.id.result_image, 5);
        sViewsWithIds.put(R.id.result_text, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityAreaResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight matches IncludedLayouts(8): the root at 0, ids at 1 to 6, and the include at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAreaResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks a view by its mapped index. For example, tab_group is index 2 but
        // becomes the sixth argument, while rb_tab_result at index 3 is the second. A local field
        // count of 1 reserves field id 0 for the included binding.
        super(bindingComponent, root, 1
            , (com.smart.scan.databinding.LayoutCopyAndShareBinding) bindings[7]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RadioGroup) bindings[2]
            , (com.smart.scan.library.ui.widget.TitleBar) bindings[1]
            );
        // Registering the child means a change it reports arrives in onFieldChange as local field
        // 0.
        setContainedBinding(this.copyAndShareBinding);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks this binding's own full invalidation; 0x1 is left for changes from the
                // child.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind refreshes both bindings.
        copyAndShareBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work keeps this binding reporting pending work as well.
        if (copyAndShareBinding.hasPendingBindings()) {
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
        copyAndShareBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCopyAndShareBinding((com.smart.scan.databinding.LayoutCopyAndShareBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCopyAndShareBinding(com.smart.scan.databinding.LayoutCopyAndShareBinding CopyAndShareBinding, int fieldId) {
        // Field id 0 from the child sets 0x1 and returns true; any other id is reported as no
        // change.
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
            // Flags are cleared under the lock before the child runs, so a change that arrives
            // during the child's pass sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(copyAndShareBinding);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): copyAndShareBinding
        flag 1 (0x2L): null
        flag mapping end*/
}
