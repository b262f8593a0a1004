/*
 * Saves a captured bitmap as a scan result off the UI thread, then trims the stored results and
 * reports the new record to a listener on the UI thread. The activity is held weakly so that a
 * pending save does not keep a closed screen alive.
 */
package com.smart.scan.camera;

import android.app.Activity;
import android.graphics.Bitmap;

import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.library.util.ActivityUtils;

import java.lang.ref.WeakReference;

public class SaveBitmapRunnable implements Runnable {

    private final WeakReference<Activity> activityRef;
    private final Bitmap bitmap;
    private final TmpData data;
    /**
     * Set by cancel. It only suppresses the trimming and the callback; the save and database
     * insert in run still happen.
     */
    private boolean cancelled;
    private final int type;
    private SaveBitmapListener listener;

    public SaveBitmapRunnable(Activity activity, Bitmap bitmap, TmpData data, int type) {
        this.activityRef = new WeakReference<>(activity);
        this.bitmap = bitmap;
        this.data = data;
        this.cancelled = false;
        this.type = type;
    }

    private void notifyFinished(ScanResultBean bean) {
        if (listener != null) {
            listener.onFinished(bean);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setListener(SaveBitmapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the activity has been collected, the context is null, the save returns null and
        // nothing further runs.
        ScanResultBean result =
                ScanDataManager.saveBitmapAsResult(this.activityRef.get(), this.bitmap, this.data, this.type);
        if (!this.cancelled && result != null) {
            ScanDataManager.deleteExtraResults();
            Activity activity = this.activityRef.get();
            if (!ActivityUtils.isActivityDead(activity)) {
                activity.runOnUiThread(() -> notifyFinished(result));
            }
        }
    }


    public interface SaveBitmapListener {
        void onFinished(ScanResultBean bean);
    }

}
