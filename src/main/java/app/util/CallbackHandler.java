/*
 * Acts only on messages whose what is 256, picking a callback from g.callbacks by arg1 divided by
 * 100 and passing it obj and the full arg1.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uyumao.g;

import java.util.HashMap;

/**
 * <pre>
 * class：
 *      回调处理类
 *
 * </pre>
 */
public final class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 256) {
            int key = msg.arg1;
            Object obj = msg.obj;
            // Integer division drops the last two digits, so arg1 1203 gives key 12.
            Integer callbackKey = key / 100;
            HashMap<Integer, g.a_2> callbacks = g.callbacks;
            if (callbacks != null) {
                g.a_2 callback;
                if (callbacks.containsKey(callbackKey)) {
                    callback = g.callbacks.get(callbackKey);
                } else {
                    callback = null;
                }

                // If the map is absent, the key is absent or the entry is null, the message is
                // dropped.
                if (callback != null) {
                    callback.a(obj, key);
                }

            }
        }
    }
}
