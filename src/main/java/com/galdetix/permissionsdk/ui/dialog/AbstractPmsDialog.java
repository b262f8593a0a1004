/*
 * Base DialogFragment for the permission dialogs: subclasses supply a layout, bind their views in
 * initView and return their positive and negative buttons, and this class wires those buttons,
 * styles the window and blocks cancelling. The lifecycle order is fixed: onCreateView inflates
 * getLayoutId, onViewCreated calls initView, and onActivityCreated then sets up the window and
 * attaches throttled click handlers. A viewCreated flag follows whether the view exists. Any
 * instance rebuilt from saved state dismisses itself instead of showing again.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.smart.scan.library.log.AppLogger;

import app.click.ThrottledClickListener;

import permission.dialog.PermissionDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnLimitClickListener;

public abstract class AbstractPmsDialog extends DialogFragment {

    public static final int STYLE_NONE = 0;
    public static final int STYLE_FULL = 1;

    /**
     * Set through setConfirmClickListener and called before externalClickListener on every button
     * click.
     */
    private OnConfirmClickListener confirmClickListener;
    @Deprecated
    public OnConfirmClickListener externalClickListener = null;
    @Deprecated
    public PermissionDialog permissionDialog = null;

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * True from onViewCreated until dismiss, dismissAllowingStateLoss or onDestroy resets it.
     */
    private boolean viewCreated = false;

    @Override
    public void dismiss() {
        super.dismiss();
        viewCreated = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        viewCreated = false;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            setupDialogWindow(dialog);
            onDialogCreated(dialog);
            disableCancel(dialog);
        }
        View positiveView = getPositiveButton();
        View negativeView = getNegativeButton();
        if (positiveView != null) {
            // The positive click notifies the listeners but does not dismiss; closing the dialog
            // is left to them.
            positiveView.setOnClickListener(new ThrottledClickListener(new OnLimitClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onPositiveClick(v);
                    }

                    if (externalClickListener != null) {
                        externalClickListener.onPositiveClick(v);
                    }
                }
            }));
        }

        if (negativeView != null) {
            negativeView.setOnClickListener(new ThrottledClickListener(new OnLimitClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onNegativeClick(v);
                    }

                    if (externalClickListener != null) {
                        externalClickListener.onNegativeClick(v);
                    }

                    // The negative click always dismisses after both listeners have run, even when
                    // neither listener is set.
                    AbstractPmsDialog.this.dismiss();
                }
            }));
        }
    }

    public abstract View getPositiveButton();

    public abstract View getNegativeButton();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView(view, savedInstanceState);
    }

    /**
     * Optional hook, called only when getDialog returns non-null, before cancelling is disabled.
     */
    public void onDialogCreated(@NonNull Dialog dialog) {
    }

    public abstract void initView(@NonNull View view, @Nullable Bundle savedInstanceState);

    final void setupDialogWindow(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        hideTitleDivider(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // Dims what lies behind the dialog to half opacity; the transparent background lets
            // the layout's own shape show.
            window.setDimAmount(0.5f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) getResources().getDimension(R.dimen.pms_dialog_width);
            // Width comes from a dimension resource and height wraps the content.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    private void disableCancel(Dialog dialog) {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void hideTitleDivider(Dialog dialog) {
        try {
            if (dialog != null && dialog.getContext() != null) {
                // getIdentifier returns 0 when the id does not exist; findViewById then gives null
                // and nothing changes. The try block keeps any failure from blocking setup.
                int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View titleDivider = dialog.findViewById(titleDividerId);
                if (titleDivider != null) {
                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }


    static final String IS_RESTORED = "isRestored";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Marks the saved state so that a recreated instance can tell it was restored.
        outState.putBoolean(IS_RESTORED, true);
        super.onSaveInstanceState(outState);
        AppLogger.log("onSaveInstanceState " + getClass().getSimpleName());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            boolean restore = savedInstanceState.getBoolean(IS_RESTORED);
            if (restore) {
                try {
                    dismissAllowingStateLoss();
                    AppLogger.log("onViewStateRestored dismissAllowingStateLoss " + getClass().getSimpleName());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
