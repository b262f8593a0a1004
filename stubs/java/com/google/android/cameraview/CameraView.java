// Stand-in for the cameraview camera widget (there is no camera device here): a plain view whose
// pictures are drawn images; only the members this app calls.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout in place of the camera preview: start shows a gradient as the "preview", stop
 * shows black. takePicture hands the callbacks, on the main thread, a JPEG of that gradient the
 * size of the view (1280x960 while the view has no size yet).
 */
public class CameraView extends FrameLayout {
    static final int DEFAULT_WIDTH = 1280;
    static final int DEFAULT_HEIGHT = 960;
    private static final int TOP_COLOR = 0xFF4A6FA5;
    private static final int BOTTOM_COLOR = 0xFFE8E4D8;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean autoFocus;
    private int flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        // Only stored, unlike cameraview, which passes it to the camera.
        this.autoFocus = autoFocus;
    }

    /**
     * Kept only; the drawn pictures do not change with it.
     */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    /**
     * Opens the "camera": the view shows the gradient the pictures are made of.
     */
    public void start() {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{TOP_COLOR, BOTTOM_COLOR}));
    }

    public void stop() {
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Draws the picture now and delivers it to every callback on the main thread.
     */
    public void takePicture() {
        // A drawn picture, unlike cameraview, which captures a camera frame.
        int width = getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height, TOP_COLOR, BOTTOM_COLOR, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        final byte[] data = out.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onPictureTaken(CameraView.this, data);
                }
            }
        });
    }

    /**
     * Receives the pictures; override what is needed.
     */
    public abstract static class Callback {
        /**
         * A picture as JPEG bytes.
         */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
