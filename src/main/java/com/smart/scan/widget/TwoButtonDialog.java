/*
 * A confirmation dialog with a title, a message and two buttons. Chained setters only store texts,
 * a centering flag and listeners in fields. onCreate inflates the layout at 320dp wide, finds the
 * views and copies those fields into them, so settings made after the dialog is first created do
 * not reach the views. A button click passes a shared click throttle, dismisses the dialog and
 * then calls the matching listener. show and dismiss catch any exception and only print it.
 */
package com.smart.scan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.utils.ClickThrottle;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    private TextView contentView;

    private String titleText;
    private String messageText;
    private String negativeText;
    private String positiveText;
    /**
     * false by default, which lays the message out left-aligned.
     */
    private boolean centerMessage;


    private NegativeClickListener negativeListener;
    private PositiveClickListener positiveListener;

    public TwoButtonDialog(@NonNull Context context) {
        // Uses the R.style.Dialog_Common theme unless another theme is passed.
        this(context, R.style.Dialog_Common);
    }

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only constructs the dialog, so callers can chain setters and then call show.
     */
    public static TwoButtonDialog create(Context context) {
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        return dialog;
    }

    /**
     * This constructor passes no theme, so R.style.Dialog_Common is not applied here.
     */
    protected TwoButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Must run after setContentView, because the four views are looked up in the inflated
     * dialog_two_button layout.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        negativeButton = (TextView) findViewById(R.id.tv_negative_button);
        positiveButton = (TextView) findViewById(R.id.tv_positive_button);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    /**
     * Empty or null texts fall back to resource strings: R.string.hint for the title,
     * R.string.cancel and R.string.sure for the buttons.
     */
    private void bindData() {
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText(R.string.hint);
        } else {
            titleView.setText(titleText);
        }

        // An empty message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(messageText)) {
            contentView.setText(messageText);
        }
        contentView.setGravity(centerMessage ? Gravity.CENTER : Gravity.LEFT);
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(R.string.cancel);
        } else {
            negativeButton.setText(negativeText);
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(R.string.sure);
        } else {
            positiveButton.setText(positiveText);
        }
    }

    public TwoButtonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public TwoButtonDialog setMessageText(int resId) {
        // The resource is resolved to a string right away through the dialog's context.
        messageText = getContext().getString(resId);
        return this;
    }

    public TwoButtonDialog setMessageText(String message) {
        messageText = message;
        return this;
    }

    public TwoButtonDialog setNegativeText(int resId) {
        negativeText = getContext().getString(resId);
        return this;
    }

    public TwoButtonDialog setCenterMessage(boolean center) {
        centerMessage = center;
        return this;
    }

    public TwoButtonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public TwoButtonDialog setPositiveText(int resId) {
        this.positiveText = getContext().getString(resId);
        return this;
    }

    public TwoButtonDialog setTitleText(int resId) {
        this.titleText = getContext().getString(resId);
        return this;
    }


    public TwoButtonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * A null listener is allowed; the button then only dismisses the dialog.
     */
    public TwoButtonDialog setNegativeClickListener(NegativeClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public TwoButtonDialog setPositiveClickListener(PositiveClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are caught and printed, so callers never see them.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Clicks rejected by ClickThrottle are dropped, without dismissing and without calling a
        // listener.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.tv_negative_button) {
            // For either button the dialog is dismissed before the listener runs, and the listener
            // receives this dialog.
            dismiss();
            if (negativeListener != null) {
                negativeListener.onButtonClicked(this);
            }
        } else if (id == R.id.tv_positive_button) {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onButtonClicked(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is inflated with no parent, so its root size comes from the LayoutParams
        // given here: 320dp wide, height wrapping the content.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_two_button, null)
                , new ViewGroup.LayoutParams(DisplayUtils.dp2px(getContext(), 320), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Views are bound before data because bindData writes into the views bindViews finds.
        bindViews();
        bindData();
    }

    @Override
    public void show() {
        // Exceptions from showing are caught and printed instead of reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two interfaces of the same shape let callers register each button's handler separately.
     */
    public interface NegativeClickListener {
        void onButtonClicked(TwoButtonDialog twoButtonDialog);
    }

    public interface PositiveClickListener {
        void onButtonClicked(TwoButtonDialog twoButtonDialog);
    }

}
