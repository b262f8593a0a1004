/*
 * Image view whose height is always derived from its width times a ratio read from the fixedRatio
 * XML attribute. The ratio is read once in the constructor and applied on every measure pass.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.smart.scan.R;

/**
 * ImageView that can lock aspect ratio.
 */
public class FixedRatioImageView extends AppCompatImageView {

    /**
     * Height divided by width. Because the field is public it can be changed at runtime, but the
     * new value takes effect only at the next measure pass.
     */
    public float aspectRatio;

    public FixedRatioImageView(Context context) {
        this(context, null);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(attrs);
    }

    private void readStyledAttributes(AttributeSet attrs) {
        // The default of 1 gives a square view when the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
        try {
            // The read sits inside try so the TypedArray is recycled even if the read throws.
            aspectRatio = typedArray.getFloat(R.styleable.FixedRatioImageView_fixedRatio, 1F);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The modes of both specs are ignored. The width is taken as the spec size as given, and
        // the height spec is discarded. For example, width 300 with ratio 0.75 gives a height of
        // round(225.0) = 225.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = Math.round(measuredWidth * aspectRatio);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
