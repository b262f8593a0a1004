/*
 * Concrete binding for activity_file_pick that finds its views by id, wires in the nested binding
 * of the included layout_repick_and_convert, and keeps a dirty-flag word that drives rebinding.
 * The static tables give each view id and the include a slot in the array that mapBindings fills,
 * and the private constructor casts those slots into the base-class fields. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the nested binding, so
 * the include is invalidated, checked and rebound together with this one. No variables are
 * declared, so a rebind evaluates nothing here beyond the include.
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
 * Concrete binding for activity_file_pick, with no variables.
 */
public class ActivityFilePickBindingImpl extends ActivityFilePickBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 7 is the total slot count: the root at 0, five views with ids at 1 to 5, and the
        // include at 6. setIncludes(0, ...) states that the include sits inside the view in slot 0
        // and that its binding goes to slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_repick_and_convert"},
            new int[] {6},
            new int[] {R.layout.layout_repick_and_convert});
        // Each put maps a view id to its slot. These indices must match the bindings[] indices
        // cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ll_file_show, 2);
        sViewsWithIds.put(R.id.iv_file_icon, 3);
        sViewsWithIds.put(R.id.tv_file_name, 4);
        sViewsWithIds.put(R.id.tv_pick_file, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityFilePickBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the filled 7-slot array. The delegating
        // constructor lets that array exist before the final fields are assigned.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityFilePickBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed field, the included binding, which
        // onFieldChange handles as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (com.smart.scan.databinding.LayoutRepickAndConvertBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (com.smart.scan.library.ui.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Registering the include as a contained binding is what lets executeBindingsOn and the
        // forwarding calls below reach it as a child of this binding.
        setContainedBinding(this.layoutRepickAndConvert);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once the view has been mapped. setRootTag then ties the root
        // view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the catch-all flag, so a full rebind is queued. Flag 0 is set
                // only when the include reports a change.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated as well, so the two bindings rebind together.
        layoutRepickAndConvert.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Flags are read under the same lock that writes them, and only then is the include
            // asked. Either source of pending work returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutRepickAndConvert.hasPendingBindings()) {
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
        // The same owner is passed to the include, so both bindings observe with the same
        // lifecycle.
        layoutRepickAndConvert.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding. Any other id returns false, which means
                // no rebind is scheduled.
                return onChangeLayoutRepickAndConvert((com.smart.scan.databinding.LayoutRepickAndConvertBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutRepickAndConvert(com.smart.scan.databinding.LayoutRepickAndConvertBinding LayoutRepickAndConvert, int fieldId) {
        // Only fieldId 0 marks this binding dirty. A change reported under any other property id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    // ORing in 0x1L keeps any flag already set. An include change and a full
                    // invalidation can therefore be pending at the same time, for example 0x2L |
                    // 0x1L = 0x3L.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the include binds. A change that arrives
            // during the bind then sets fresh flags and queues another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // There are no expressions of its own to evaluate, so the pass consists of running the
        // include's pending bindings.
        executeBindingsOn(layoutRepickAndConvert);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): layoutRepickAndConvert
        flag 1 (0x2L): null
        flag mapping end*/
}
