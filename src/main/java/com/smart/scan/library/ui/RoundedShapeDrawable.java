/*
 * Draws a rounded rectangle or a circle in a solid colour or a horizontal gradient, with a blurred
 * drop shadow. Static helpers build one through ShapeBuilder and install it as a View background.
 * Each draw paints the shape twice on the same bounds: first with shadowPaint, whose colour is 0
 * and whose shadow layer makes the blur, then with fillPaint on top. setBounds shrinks the drawing
 * rectangle by shadowRadius on each side and shifts it against the shadow offset, so the shadow
 * fits inside the view.
 */
package com.smart.scan.library.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * @Action 带阴影的圆角矩形或圆形背景
 */
public class RoundedShapeDrawable extends Drawable {

    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;

    /**
     * Length 1 gives a solid fill and longer arrays a left-to-right gradient; null leaves
     * fillPaint unchanged.
     */
    private int[] gradientColors;
    private int shape;
    /**
     * Used only for SHAPE_RECT; the circle ignores it.
     */
    private int cornerRadius;
    /**
     * Serves both as the blur radius of the shadow layer and as the inset on each side in
     * setBounds.
     */
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;

    private Paint shadowPaint;
    private Paint fillPaint;

    /**
     * Null until setBounds runs; draw reads it, so bounds must be set before the first draw.
     */
    private RectF bounds;

    /**
     * 为所在View设置圆角阴影背景（支持锯齿处理）
     * @param view 所在布局
     * @param radius 圆角半径
     * @param shadowColor 阴影颜色
     * @param shadowRadius 阴影模糊半径
     * @param shadowDx 阴影位移x
     * @param shadowDy 阴影位移y
     */
    public static void applyRoundBackground(View view, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        RoundedShapeDrawable drawable = new ShapeBuilder().cornerRadius(radius).shadowColor(shadowColor)
                .shadowRadius(shadowRadius).shadowDx(shadowDx).shadowDy(shadowDy).build();
        // Every helper switches the view to a software layer before setting the background,
        // because Paint shadow layers on shapes are not drawn under hardware acceleration on older
        // API levels.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void applyColorRoundBackground(View view, int backgroundColor, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        RoundedShapeDrawable drawable = new ShapeBuilder().color(backgroundColor).cornerRadius(radius)
                .shadowColor(shadowColor).shadowRadius(shadowRadius).shadowDx(shadowDx).shadowDy(shadowDy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void applyShapeBackground(View view, int shape, int backgroundColor, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        RoundedShapeDrawable drawable = new ShapeBuilder().shape(shape).color(backgroundColor).cornerRadius(radius).
                shadowColor(shadowColor).shadowRadius(shadowRadius).shadowDx(shadowDx).shadowDy(shadowDy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void applyDrawableBackground(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void applyGradientBackground(View view, int[] gradientColors, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        RoundedShapeDrawable drawable = new ShapeBuilder().gradientColors(gradientColors)
                .cornerRadius(radius).shadowColor(shadowColor).shadowRadius(shadowRadius).shadowDx(shadowDx).shadowDy(shadowDy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    private RoundedShapeDrawable(int shape, int[] gradientColors, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        this.shape = shape;
        this.gradientColors = gradientColors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        shadowPaint = new Paint();
        // Colour 0 is fully transparent, so this pass adds no solid body of its own.
        shadowPaint.setColor(0);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        //使得阴影层部分被遮盖掉
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //绘制样式
        if (gradientColors != null) {
            // A single colour is set directly, because LinearGradient needs at least two colours.
            if (gradientColors.length == 1) {
                fillPaint.setColor(gradientColors[0]);
            } else {
                // Both ends share the same y, so the gradient is purely horizontal from left to
                // right. A new shader is built on every draw.
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2,
                        bounds.right, bounds.height() / 2, gradientColors, null, Shader.TileMode.CLAMP));
            }
        }
        //绘制背景
        if (shape == SHAPE_RECT) {
            // The shadow pass comes first so the fill is painted over it.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // Reached for SHAPE_OVAL and for any other value that is not SHAPE_RECT. The radius
            // uses the smaller side: bounds of 200x120 give radius 60 centred in them, so the
            // result is a circle, not an oval.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint takes the alpha; the fill keeps its colour's own alpha.
        // setColorFilter below affects only the shadow paint too.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported translucent because the shadow and the rounded corners leave transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Example: bounds of 0,0,300,200 with shadowRadius 18, dx 0 and dy 6 give 18,12,282,176. A
        // positive dy moves the shape up so the shadow, cast dy below it, stays inside.
        super.setBounds(left, top, right, bottom);
        //左上右下
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    public static class ShapeBuilder {

        /**
         * Defaults to a single transparent fill colour.
         */
        private int[] colors = new int[1];
        private int shape = RoundedShapeDrawable.SHAPE_RECT;
        private int cornerRadius = 12;
        //中等透明度黑色
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int shadowDx = 0;
        private int shadowDy = 0;

        public ShapeBuilder() {
            this.colors[0] = Color.TRANSPARENT;
        }

        public ShapeBuilder cornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public RoundedShapeDrawable build() {
            return new RoundedShapeDrawable(shape, colors, cornerRadius,
                    shadowColor, shadowRadius, shadowDx, shadowDy);
        }

        public ShapeBuilder color(int color) {
            // Writes the first slot of the current array. Calling gradientColors afterwards
            // replaces the array, while calling color after gradientColors changes that array's
            // first entry.
            colors[0] = color;
            return this;
        }

        public ShapeBuilder gradientColors(int[] colors) {
            // The array is stored as passed, not copied, and reaches the drawable unchanged.
            this.colors = colors;
            return this;
        }

        public ShapeBuilder shadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public ShapeBuilder shadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public ShapeBuilder shadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public ShapeBuilder shadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public ShapeBuilder shape(int shape) {
            this.shape = shape;
            return this;
        }
    }

}
