/*
 * Concrete binding for activity_text_recognize_result that maps nine views with ids to slots 1 to
 * 9 and passes them to the base class. It also passes the root view from slot 0 as rlContainer, so
 * unlike the other bindings here it keeps no separate private root field. No variables or includes
 * exist, so one dirty flag is the only state. invalidateAll sets it and queues a rebind, and
 * executeBindings clears it.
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
 * Concrete binding for activity_text_recognize_result, with no variables.
 */
public class ActivityTextRecognizeResultBindingImpl extends ActivityTextRecognizeResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Each put assigns a view id to a slot, and the bindings[] indices in the private
        // constructor must match. For example, et_result sits at slot 8 and is cast to
        // LineDividerEditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.sv_image, 2);
        sViewsWithIds.put(R.id.iv_result, 3);
        sViewsWithIds.put(R.id.cl_content, 4);
        sViewsWithIds.put(R.id.tv_image_toggle, 5);
        sViewsWithIds.put(R.id.iv_image_toggle, 6);
        sViewsWithIds.put(R.id.sc_text, 7);
        sViewsWithIds.put(R.id.et_result, 8);
        sViewsWithIds.put(R.id.fl_bottom_operator, 9);
    }

    public ActivityTextRecognizeResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 10: the root at 0 plus nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTextRecognizeResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order. clContent comes from slot 4,
        // svImage from slot 2 and rlContainer from slot 0, which is the root.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.smart.scan.widget.LineDividerEditText) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (com.smart.scan.recognition.ExtractTextImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.ScrollView) bindings[2]
            , (com.smart.scan.library.ui.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // The root is reached through the rlContainer field, and its mapping tag is cleared before
        // setRootTag ties it to this binding.
        this.rlContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag and marks a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags completes the bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
