/*
 * Passes a click on to the wrapped OnLimitClickListener only if more than clickIntervalMillis (800
 * ms) have passed since the last click it let through. Views that share one instance share one
 * throttle.
 */
package app.click;

import android.view.View;

import com.galdetix.permissionsdk.listener.OnLimitClickListener;

/**
 * @Description 限流点击事件
 */
public class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    public static final int clickIntervalMillis = 800;
    private OnLimitClickListener listener;

    public ThrottledClickListener(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        //判断当前点击时间与上一次记录时间的差值，从而实现限流的功能
        long currentTime = System.currentTimeMillis();
        //两次点击间隔需超过800毫秒
        if (currentTime - lastClickTime > clickIntervalMillis) {
            // The time is recorded even when listener is null, so the 800 ms window still starts.
            lastClickTime = currentTime;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
