// Stand-in for the SmartCropper crop view: only the members this app calls.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a four-point selection (left-top, right-top, right-bottom, left-bottom)
 * that the user drags by its corners; {@link #crop()} warps the selected quad to a rectangle.
 * There is no edge detection: the points start at the picture's corners, with or without auto
 * scan.
 */
public class CropImageView extends ImageView {
    private static final float TOUCH_RADIUS_DP = 24;
    private static final float POINT_RADIUS_DP = 8;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path quadPath = new Path();
    private final float density;
    private Bitmap bitmap;
    private boolean autoScanEnable = true;
    /** Points in picture pixels: x0, y0 ... x3, y3. */
    private final float[] cropPoints = new float[8];
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF00FFFF);
        pointPaint.setColor(0xFF00FFFF);
    }

    /**
     * Without edge detection the flag changes nothing: new pictures always start selected whole.
     */
    public void setAutoScanEnable(boolean autoScanEnable) {
        this.autoScanEnable = autoScanEnable;
    }

    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        setImageBitmap(bmp);
        setFullImgCrop();
    }

    /**
     * Selects the whole picture.
     */
    public void setFullImgCrop() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] full = {0, 0, w, 0, w, h, 0, h};
        System.arraycopy(full, 0, cropPoints, 0, 8);
        invalidate();
    }

    /**
     * Warps the selected quad to an upright picture as wide as its longer horizontal side and as
     * tall as its longer vertical side; null without a picture.
     */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        float[] p = cropPoints;
        int width = Math.round(Math.max(distance(p, 0, 1), distance(p, 3, 2)));
        int height = Math.round(Math.max(distance(p, 0, 3), distance(p, 1, 2)));
        if (width <= 0 || height <= 0) {
            return null;
        }
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(p, 0, dst, 0, 4)) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float distance(float[] p, int a, int b) {
        return (float) Math.hypot(p[2 * a] - p[2 * b], p[2 * a + 1] - p[2 * b + 1]);
    }

    /**
     * Picture pixels to view coordinates, or null before a picture is shown.
     */
    private Matrix pictureToView() {
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        Matrix m = new Matrix();
        m.setScale((float) drawable.getIntrinsicWidth() / bitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / bitmap.getHeight());
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix m = pictureToView();
        if (m == null) {
            return;
        }
        float[] v = new float[8];
        m.mapPoints(v, cropPoints);
        quadPath.reset();
        quadPath.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) {
            quadPath.lineTo(v[2 * i], v[2 * i + 1]);
        }
        quadPath.close();
        canvas.drawPath(quadPath, linePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(v[2 * i], v[2 * i + 1], POINT_RADIUS_DP * density, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix m = pictureToView();
        if (m == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearest corner within reach of the finger is taken.
                float[] v = new float[8];
                m.mapPoints(v, cropPoints);
                float best = TOUCH_RADIUS_DP * density;
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(v[2 * i] - event.getX(), v[2 * i + 1] - event.getY());
                    if (d <= best) {
                        best = d;
                        dragging = i;
                    }
                }
                if (dragging >= 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging >= 0;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging < 0) {
                    return false;
                }
                Matrix inverse = new Matrix();
                if (m.invert(inverse)) {
                    float[] pt = {event.getX(), event.getY()};
                    inverse.mapPoints(pt);
                    // Corners stay on the picture.
                    cropPoints[2 * dragging] = Math.max(0, Math.min(bitmap.getWidth(), pt[0]));
                    cropPoints[2 * dragging + 1] = Math.max(0, Math.min(bitmap.getHeight(), pt[1]));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragging >= 0;
                dragging = -1;
                return handled;
            default:
                return super.onTouchEvent(event);
        }
    }
}
