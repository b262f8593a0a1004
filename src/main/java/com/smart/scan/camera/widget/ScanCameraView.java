/*
 * Hosts a camera preview with a document-type mask drawn over it, and turns one capture into a
 * bitmap of just the masked area. On capture, the callback shows a loading dialog, stops the
 * camera and hands the JPEG bytes to ComposePicRunnable on a background thread. The runnable
 * decodes, rotates by EXIF, scales and center-crops to the view's size, then cuts out the mask
 * rectangle. Results come back through ComposePicCallback and are posted to the main thread, which
 * opens CropActivity or shows a toast. setType must run before a capture, since the capture path
 * reads the mask view.
 */
package com.smart.scan.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.Exif;
import com.smart.scan.camera.CertViewFactory;
import com.smart.scan.camera.CropActivity;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dialog.LoadingDialog;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.ScanLog;

import java.lang.ref.WeakReference;

public class ScanCameraView extends FrameLayout {
    public static final String TAG = "Camera2345";

    private CameraView.Callback pictureListener;
    private CameraView cameraView;
    private ScanMaskView maskView;
    private TmpData tmpData = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 是否自动裁剪
    private boolean autoCrop;
    private ComposePicRunnable composeTask;
    private boolean pictureTaken = false;
    private LoadingDialog loadingDialog;

    public ScanCameraView(@NonNull Context context) {
        this(context, null);
    }

    public ScanCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The preview is added first so that masks added later by setType draw on top of it,
        // because FrameLayout draws later children above earlier ones.
        cameraView = new CameraView(getContext());
        addView(cameraView);
        initCamera();
    }

    private void initCamera() {
        cameraView.setAutoFocus(true);
        cameraView.addCallback(new CameraView.Callback() {

            @Override
            public void onPictureTaken(CameraView cameraView, byte[] pictureData) {
                // The external listener is told first, before this view starts its own processing
                // of the same bytes.
                if (pictureListener != null) {
                    pictureListener.onPictureTaken(cameraView, pictureData);
                }
                super.onPictureTaken(cameraView, pictureData);
                // Asks any earlier compose still running to stop at its next cancellation check
                // before the field is replaced.
                if (composeTask != null) {
                    composeTask.cancel();
                }
                // The dialog is created on the first capture and kept in the field, so later
                // captures reuse the same instance.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.showLoading(getContext());
                }
                // The view size and mask rectangle are read now, at capture time; maskView is null
                // until setType has run.
                composeTask = new ComposePicRunnable(pictureData, getWidth(), getHeight(), maskView.getMaskRect(), tmpData, autoCrop, composeCallback);
                TaskExecutor.runInBackground(composeTask);
                // The camera is stopped after each capture; resumeCamera starts the preview again.
                ScanCameraView.this.cameraView.stop();
            }
        });
    }

    public boolean isAutoCrop() {
        return autoCrop;
    }

    public void setType(@NonNull TmpData type) {
        tmpData = type;
        // The factory picks the overlay from the type's code, and the TmpData is kept so it can be
        // passed on to CropActivity.
        maskView = CertViewFactory.create(type.getType(), getContext());
        addView(maskView);
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    private ComposePicRunnable.ComposePicCallback composeCallback = new ComposePicRunnable.ComposePicCallback() {
        @Override
        public void onCancel() {
            // release sets mainHandler to null, so results arriving after release are dropped
            // instead of touching a torn-down view.
            if (mainHandler == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onFinish(boolean success, Bitmap bitmap) {
            if (mainHandler == null) {
                return;
            }
            // The runnable calls back on its background thread, so dialog and UI work is posted to
            // the main looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (success) {
                        Context context = getContext();
                        // The hosting screen is finished only when the context is an Activity;
                        // otherwise the crop screen is just started.
                        CropActivity.startCrop(context, bitmap, tmpData, autoCrop);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        ToastCompat.showLong("图片获取失败，请重试");
                    }
                }
            });
        }
    };

    /**
     * Cancels the compose task first, then stops the camera, then clears pending posts so no
     * queued result runs after release.
     */
    public void release() {
        if (composeTask != null) {
            composeTask.cancel();
        }
        if (cameraView != null) {
            cameraView.stop();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    public void turnFlashOff() {
        if (cameraView != null) {
            cameraView.setFlash(0);
        }
    }

    public void turnFlashOn() {
        if (cameraView != null) {
            cameraView.setFlash(2);
        }
    }

    public void stopCamera() {
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    public void resumeCamera() {
        if (cameraView != null) {
            cameraView.start();
        }
    }

    public void setPictureListener(CameraView.Callback pictureListener) {
        this.pictureListener = pictureListener;
    }

    public void takePicture() {
        // The shutter button calls this; the pictureTaken flag makes repeated calls a no-op, and
        // neither stopCamera nor resumeCamera clears it.
        if (cameraView != null && !pictureTaken) {
            cameraView.takePicture();
            pictureTaken = true;
        }
    }

    /**
     * Static and holding its callback only through a WeakReference, so a queued task does not keep
     * the callback alive by itself.
     */
    public static class ComposePicRunnable implements Runnable {

        private final byte[] imageData;
        private boolean cancelled;
        private final int viewWidth;
        private final int viewHeight;
        private final TmpData tmpData;
        private RectF maskRect;
        private final boolean autoCrop;
        /**
         * Each exit path reads this reference again and skips the call when the callback has been
         * collected.
         */
        private final WeakReference<ComposePicCallback> callbackRef;

        public ComposePicRunnable(byte[] imageData, int viewWidth, int viewHeight, RectF maskRect, TmpData tmpData, boolean autoCrop, ComposePicCallback callback) {
            this.imageData = imageData;
            this.cancelled = false;
            this.viewHeight = viewHeight;
            this.viewWidth = viewWidth;
            // A null mask leaves the field null, which the later empty-mask check turns into
            // onCancel.
            if (maskRect != null) {
                this.maskRect = maskRect;
            }
            this.tmpData = tmpData;
            this.autoCrop = autoCrop;
            callbackRef = new WeakReference<>(callback);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            // Missing bytes or a cancel before the task starts both go to the else branch and
            // report onCancel.
            if (imageData != null && !cancelled) {
                Bitmap rotatedCropMapTmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                // Exif.getOrientation reads the rotation in degrees from the JPEG bytes, and the
                // bitmap is rotated by that amount so its width and height match what was seen.
                int degree = Exif.getOrientation(imageData);
                if (degree != 0 && rotatedCropMapTmp != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degree);
                    // The cancel flag is checked before each costly createBitmap, so a cancelled
                    // task stops as early as it can.
                    if (cancelled) {
                        ScanLog.logInfo(TAG, " Compose  Pic cancel");
                        ComposePicCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    rotatedCropMapTmp = Bitmap.createBitmap(rotatedCropMapTmp, 0, 0, rotatedCropMapTmp.getWidth(), rotatedCropMapTmp.getHeight(), matrix, true);
                }
                // A failed decode or an unlaid-out view (zero size) is a failure, giving
                // onFinish(false) and the retry toast rather than a silent cancel.
                if (rotatedCropMapTmp == null || viewWidth <= 0 || viewHeight <= 0) {
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onFinish(false, null);
                    }
                    return;
                }
                ScanLog.logInfo(TAG, " camera bitmap h = " + rotatedCropMapTmp.getHeight() + "  w = " + rotatedCropMapTmp.getWidth());
                int cameraOriginalWidth = rotatedCropMapTmp.getWidth();
                int cameraOriginalHeight = rotatedCropMapTmp.getHeight();
                // A zero-sized bitmap is reported as a cancel, which only dismisses the dialog.
                if (cameraOriginalWidth <= 0 || cameraOriginalHeight <= 0) {
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                // Comparing height-to-width ratios decides which side of the photo is cut so the
                // kept region has the view's aspect ratio.
                float cameraOriginalHToW = (float) cameraOriginalHeight * 1.0F / ((float) cameraOriginalWidth * 1.0F);
                float viewHToW = (float) viewHeight * 1.0F / ((float) viewWidth * 1.0F);
                ScanLog.logInfo(TAG, " cropBitmap create start view h = " + viewHeight + "  w = " + viewWidth);
                Bitmap cropBitmap;
                // Photo taller than the view: keep full width and a centered band. For example, a
                // 3000x4000 photo in a 1080x1080 view gives cropHeight 3000, top offset 500 and
                // scale 0.36, so the result is 1080x1080.
                if (cameraOriginalHToW > viewHToW) {
                    int cropHeight = viewHeight * cameraOriginalWidth / viewWidth;
                    float scale = (1.0F * (float) viewWidth) / (float) cameraOriginalWidth;
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    if (cancelled) {
                        ScanLog.logInfo(TAG, " Compose  Pic cancel");
                        ComposePicCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    cropBitmap = Bitmap.createBitmap(rotatedCropMapTmp, 0, (cameraOriginalHeight - cropHeight) / 2, cameraOriginalWidth, cropHeight, matrix, true);
                    ScanLog.logInfo(TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
                } else {
                    // Photo wider than the view: keep full height and a centered strip. For
                    // example, a 3000x4000 photo in a 1080x1920 view gives cropWidth 2250, left
                    // offset 375 and scale 0.48, so the result is 1080x1920.
                    int cropWidth = viewWidth * cameraOriginalHeight / viewHeight;
                    float scale = (1.0F * (float) viewHeight) / (float) cameraOriginalHeight;
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    if (cancelled) {
                        ScanLog.logInfo(TAG, " Compose  Pic cancel");
                        ComposePicCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return;
                    }
                    cropBitmap = Bitmap.createBitmap(rotatedCropMapTmp, (cameraOriginalWidth - cropWidth) / 2, 0, cropWidth, cameraOriginalHeight, matrix, true);
                    ScanLog.logInfo(TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
                }
                // The rotated source is no longer needed once the view-sized copy exists; it is
                // recycled here to free its pixels before the final crop, unless createBitmap handed
                // back the source itself (a photo already of the view's size).
                if (rotatedCropMapTmp != cropBitmap) rotatedCropMapTmp.recycle();
                // An empty or missing mask ends as a cancel, not a failure, so no toast is shown.
                if (maskRect == null || maskRect.width() == 0 || maskRect.height() == 0) {
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                ScanLog.logInfo(TAG, " resultBitmap create start rect h = " + maskRect.height() + "  w = " + maskRect.width());
                Bitmap resultBitmap;
                if (cancelled) {
                    ScanLog.logInfo(TAG, " Compose  Pic cancel");
                    ComposePicCallback callback = callbackRef.get();
                    if (callback != null)
                        callback.onCancel();
                    return;
                }
                // cropBitmap now has the view's size, so the mask rectangle is used directly as
                // pixel coordinates, with the float edges truncated by the int casts.
                resultBitmap =Bitmap.createBitmap(cropBitmap, (int) maskRect.left, (int) maskRect.top, (int) (maskRect.width()), (int) maskRect.height());
                ScanLog.logInfo(TAG, " resultBitmap create success h = " + resultBitmap.getHeight() + "  w = " + resultBitmap.getWidth());
                cropBitmap.recycle();
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onFinish(true, resultBitmap);
                }
            } else {
                ScanLog.logInfo(TAG, " Compose  Pic cancel");
                ComposePicCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }

        /**
         * onCancel only dismisses the loading dialog; onFinish carries success and the result
         * bitmap, which is null when success is false.
         */
        interface ComposePicCallback {
            void onCancel();

            void onFinish(boolean success, Bitmap resultBitmap);
        }
    }
}
