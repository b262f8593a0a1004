/*
 * Builds a fixed-height title bar with a back icon on the left, a centred single-line title and an
 * optional hairline divider drawn along the bottom edge. Construction reads the styled attributes,
 * creates the back button, calls the initExtraViews hook, then creates and adds the title. The
 * addView override restyles every later TextView or ImageView child to match the bar. The mode
 * field picks between a dark-on-white and a white-on-blue look, and both the constructor and
 * setTitleMode apply it.
 */
package com.smart.scan.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.smart.library.R;
import com.smart.scan.library.ui.drawable.PressedRippleDrawable;
import com.smart.scan.library.util.DisplayUtils;

public class TitleBar extends RelativeLayout {
    private static final String TAG = "TitleBar";

    public static final int MODE_LIGHT = 0;
    public static final int MODE_DARK = 1;
    /**
     * Sizes are 40dp and 48dp converted through DisplayUtils once, when the class loads; addView
     * forces icon children to the icon size.
     */
    public static final int ICON_WIDTH = DisplayUtils.dp2px(40);
    public static final int ICON_HEIGHT = DisplayUtils.dp2px(40);
    public static final int BAR_HEIGHT = DisplayUtils.dp2px(48);

    protected Context context;
    protected TextView titleView;
    private ImageView backButton;

    /**
     * Ensures the divider paint and height are built only once, however often the divider is
     * switched on.
     */
    private boolean initialized;
    private boolean showDivider;
    private boolean titleBold;
    private CharSequence titleText;
    private int dividerHeight;
    /**
     * The constructor treats 0 as light and any other value as dark; setTitleMode accepts only
     * MODE_LIGHT or MODE_DARK.
     */
    private int titleMode;
    private Paint dividerPaint;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Order matters: attributes are read first so that titleMode is known before any child is
     * styled, and the back button exists before initExtraViews so subclasses can lay out around
     * it.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) return;
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleMode = ta.getInt(R.styleable.TitleBar_titleMode, 0);
        titleText = ta.getText(R.styleable.TitleBar_titleText);
        showDivider = ta.getBoolean(R.styleable.TitleBar_titleLine, false);
        titleBold = ta.getBoolean(R.styleable.TitleBar_titleBold, false);
        Drawable background = ta.getDrawable(R.styleable.TitleBar_titleBackground);
        ta.recycle();

        if (showDivider) {
            initDivider();
        }
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(this.context);
        LayoutParams lp = new LayoutParams(ICON_WIDTH, ICON_HEIGHT);
        lp.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
        lp.addRule(CENTER_VERTICAL);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewCompat.setBackground(backButton, new PressedRippleDrawable());
        // Goes through the addView override below, which reapplies the icon size, CENTER scale
        // type and ripple background to this ImageView.
        addView(backButton, lp);

        // Runs before titleView exists, so a subclass implementation must not touch titleView
        // here.
        initExtraViews();

        // titleView is assigned before its addView call so that the override's child != titleView
        // test excludes it from the small action-text styling.
        titleView = new TextView(TitleBar.this.context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.create((Typeface) null, titleBold ? Typeface.BOLD : Typeface.NORMAL));
        LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BAR_HEIGHT);
        if (titleMode == MODE_LIGHT) {
            backButton.setImageResource(R.drawable.titlebar_back);
            titleView.setTextColor(getResources().getColor(R.color.color_text1));
        } else {
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(getResources().getColor(R.color.white));
        }

        // An XML background wins; otherwise the mode picks white or the main blue.
        if (background != null) {
            ViewCompat.setBackground(this, background);
        } else if (titleMode == MODE_LIGHT) {
            setBackgroundResource(R.color.white);
        } else {
            setBackgroundResource(R.color.main_blue);
        }
        titleView.setText(titleText);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        tlp.addRule(CENTER_IN_PARENT);
        addView(titleView, tlp);
        // The title and back button share one listener, so tapping either runs onBackClicked until
        // a setter replaces it.
        OnClickListener backClickListener = TitleBar.this::onBackClicked;
        titleView.setOnClickListener(backClickListener);
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * Enables ViewGroup drawing and builds the paint lazily, because a RelativeLayout skips onDraw
     * by default.
     */
    private void initDivider() {
        if (!initialized) {
            initialized = true;
            setWillNotDraw(false);
            dividerPaint = new Paint();
            dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_default_screen_bg));
            dividerHeight = DisplayUtils.dp2px(0.5f);
        }
    }

    /**
     * Only an Activity context triggers back navigation; any other context, such as a wrapper,
     * makes the click do nothing.
     */
    private void onBackClicked(View v) {
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * Hook for subclasses, called from the constructor before the title view is created; their
     * fields are not yet initialised when it runs.
     */
    protected void initExtraViews() {

    }

    public void setShowDivider(boolean show) {
        if (showDivider == show) {
            return;
        }
        showDivider = show;
        if (show) {
            initDivider();
        }
        // Requests a redraw so onDraw adds or omits the divider. Turning the divider off keeps the
        // paint for later reuse.
        postInvalidate();
    }

    /**
     * ViewGroup's simpler addView overloads end up here, so each child added with params is
     * restyled.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children without params skip all styling.
        if (params == null) {
            super.addView(child, index, null);
        } else {
            // Extra text children become 48dp-tall, 12sp, clickable action labels coloured to
            // match the current mode.
            if (child instanceof TextView && child != titleView) {
                TextView textView = (TextView) child;
                textView.setBackgroundResource(R.drawable.applist_item_background);
                // Mutates the caller's params object in place.
                params.height = BAR_HEIGHT;
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setClickable(true);
                textView.setTextSize(12);
                textView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
                if (titleMode == MODE_LIGHT) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }
            } else if (child instanceof ImageView) {
                // Any ImageView, including ones a subclass adds, is forced to 40x40dp with a
                // centred image and ripple.
                params.width = ICON_WIDTH;
                params.height = ICON_HEIGHT;
                ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER);
                ViewCompat.setBackground(child, new PressedRippleDrawable());
            }
            super.addView(child, index, params);
        }
    }

    /**
     * On a 48dp bar the divider fills the strip from (measured height minus the divider height) to
     * the bottom edge, across the full width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            canvas.drawRect(0, getMeasuredHeight() - dividerHeight, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * A negative height means MATCH_PARENT or WRAP_CONTENT; either becomes the fixed 48dp bar
     * height, and the passed params are mutated.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null && params.height < 0) {
            params.height = BAR_HEIGHT;
        }
        super.setLayoutParams(params);
    }

    /**
     * Replaces the default back behaviour for the icon only; the title keeps its own listener.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Unknown values are ignored and leave the mode unchanged.
     */
    public void setTitleMode(int titleMode) {
        if (titleMode == this.titleMode) {
            return;
        }

        if (titleMode == MODE_LIGHT) {
            this.titleMode = titleMode;
            backButton.setImageResource(R.drawable.titlebar_back);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text1));
            // The mode's colour overwrites any background set from XML.
            super.setBackgroundResource(R.color.white);
        } else if (titleMode == MODE_DARK) {
            this.titleMode = titleMode;
            backButton.setImageResource(R.drawable.titlebar_back_white);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            super.setBackgroundResource(R.color.main_blue);
        }
    }
}
