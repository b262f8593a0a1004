/*
 * Single-button dialog configured through chainable setters that only store values. onCreate
 * inflates the layout, then bindViews finds the views and populateViews copies the stored values
 * into them, so setters called after the dialog has been created have no visible effect. The
 * button is throttled, dismisses the dialog, and then notifies its listener. When enabled, ten
 * taps on the title within two seconds fire a separate listener and dismiss the dialog.
 */
package com.smart.scan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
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

public class OneButtonDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    private ClickListener buttonListener;
    private String buttonText;
    private String contentText;
    private String titleText;
    private boolean centerContent;
    private boolean useHtml;
    private boolean rapidTapEnabled = false;
    /**
     * Sliding window holding the times of the last ten title taps, oldest first. It is allocated
     * in populateViews only when rapid tap is enabled.
     */
    private long[] tapTimestamps = null;
    private ClickListener rapidTapListener;

    public OneButtonDialog(@NonNull Context context) {
        this(context, R.style.Dialog_Common);
    }

    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

    protected OneButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OneButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        buttonView = findViewById(R.id.tv_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle filters repeated taps. The dialog is dismissed before the listener
                // runs, so the listener sees it already closing.
                if (v != null && ClickThrottle.isClickAllowed()) {
                    dismiss();

                    if (buttonListener != null) {
                        buttonListener.onButtonClicked(OneButtonDialog.this);
                    }
                }
            }
        });
    }

    /**
     * Shifts the window left by one and stores the new tap time at the end. The check passes when
     * the oldest of the last ten taps is at most 2000 ms old. For example, taps every 100 ms from
     * time t fire on the tenth tap, because t >= (t + 900) - 2000. Unfilled slots hold 0, and
     * uptime is normally much larger than 2000, so fewer than ten taps do not fire.
     */
    private void handleRapidTap(View view) {
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
        tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();

        if (tapTimestamps[0] >= SystemClock.uptimeMillis() - 2000L) {
            if (rapidTapListener != null) {
                rapidTapListener.onButtonClicked(OneButtonDialog.this);
            }

            tapTimestamps = null;

            dismiss();
        }
    }

    private void populateViews() {
        // An empty title falls back to the hint string.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText(R.string.hint);
        } else {
            titleView.setText(titleText);
        }

        // With empty content, the layout's own text stays. If HTML parsing throws, the exception
        // is printed and the content is left unset.
        if (!TextUtils.isEmpty(contentText)) {
            if (useHtml) {
                try {
                    contentView.setText(Html.fromHtml(contentText));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                contentView.setText(contentText);
            }
        }


        contentView.setGravity(centerContent ? Gravity.CENTER : Gravity.LEFT);

        if (TextUtils.isEmpty(buttonText)) {
            buttonView.setText(R.string.sure);
        } else {
            buttonView.setText(buttonText);
        }

        // The title listener is installed only when rapid tap was enabled before onCreate.
        if (rapidTapEnabled) {
            if (tapTimestamps == null) {
                tapTimestamps = new long[10];
            }

            titleView.setOnClickListener(view -> handleRapidTap(view));
        }
    }

    public OneButtonDialog setContent(int resId) {
        this.contentText = getContext().getString(resId);
        return this;
    }

    public OneButtonDialog setButtonListener(ClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    public OneButtonDialog setButtonText(int resId) {
        this.buttonText = getContext().getString(resId);
        return this;
    }

    public OneButtonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public OneButtonDialog setContent(String content) {
        this.contentText = content;
        return this;
    }

    public OneButtonDialog setCenterContent(boolean centerContent) {
        this.centerContent = centerContent;
        return this;
    }

    public OneButtonDialog setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
        return this;
    }

    public OneButtonDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public OneButtonDialog setTitleText(int resId) {
        this.titleText = getContext().getString(resId);
        return this;
    }

    /**
     * Exceptions from dismissing, for example once the window has gone, are printed instead of
     * propagated. show does the same.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_one_button, null);
        // Fixes the dialog width at 320 dp converted to pixels, with the height wrapping its
        // content.
        setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.dp2px(getContext(), 320F), ViewGroup.LayoutParams.WRAP_CONTENT));

        bindViews();
        populateViews();
    }

    public interface ClickListener {
        void onButtonClicked(OneButtonDialog dialog);
    }

    /**
     * Must be called before the dialog is created, because populateViews checks the flag only
     * once.
     */
    public OneButtonDialog enableRapidTap(ClickListener listener) {
        rapidTapEnabled = true;
        rapidTapListener = listener;
        return this;
    }
}
