/*
 * Extends the title bar with a close icon that starts hidden beside the back icon. Once enabled
 * through enableClose, the close icon finishes the hosting Activity instead of going back, and the
 * title stops reacting to taps.
 */
package com.smart.scan.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.smart.library.R;
import com.smart.scan.library.ui.drawable.PressedRippleDrawable;
import com.smart.scan.library.util.DisplayUtils;

public class TitleBarWithClose extends TitleBar {

    /**
     * Assigned inside initExtraViews during the superclass constructor; giving this field an
     * initializer would reset it to null after that call.
     */
    private ImageView closeButton;

    public TitleBarWithClose(Context context) {
        this(context, null);
    }

    public TitleBarWithClose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void onCloseClicked(View v) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Stays a no-op only if initExtraViews never ran.
     */
    public void enableClose() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            titleView.setOnClickListener(null);
            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    @Override
    protected void initExtraViews() {
        // Uses the context field that TitleBar sets before calling this hook.
        closeButton = new ImageView(context);
        LayoutParams lp = new LayoutParams(ICON_WIDTH, ICON_HEIGHT);
        lp.addRule(CENTER_VERTICAL);
        // 48dp places this icon 3dp to the right of the back icon, which spans 5dp to 45dp.
        lp.setMargins(DisplayUtils.dp2px(48.0f), 0, 0, 0);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewCompat.setBackground(closeButton, new PressedRippleDrawable());
        closeButton.setImageResource(R.drawable.titlebar_close);
        addView(closeButton, lp);
        closeButton.setVisibility(View.GONE);
    }
}
