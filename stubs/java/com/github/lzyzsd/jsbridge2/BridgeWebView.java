// Stand-in for the JsBridge web view: only the members this app calls.
package com.github.lzyzsd.jsbridge2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * WebView with a two-way message bridge in plain JSON.
 * <p>
 * Page side ({@code window.WebViewJavascriptBridge}, put into each finished page):
 * {@code callHandler(name, data, callback)}, {@code registerHandler(name, function(data, reply))}
 * and the document event {@code WebViewJavascriptBridgeReady}. A page queues its messages and
 * signals with the url {@code yy://__QUEUE_MESSAGE__/}; the view then fetches the queue as a JSON
 * array. Messages are {@code {handlerName, data, callbackId}} for calls and
 * {@code {responseId, responseData}} for answers. Native messages reach the page through
 * {@code WebViewJavascriptBridge._handleMessageFromNative(message)}; those sent before the first
 * page has the bridge wait for it.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String SCHEME = "yy://";
    private static final String QUEUE_HAS_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=0,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='" + QUEUE_HAS_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "send(m);},"
            + "_fetchQueue:function(){var q=queue;queue=[];return q;},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var f=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(f){f(m.responseData);}return;}"
            + "var id=m.callbackId,h=handlers[m.handlerName];"
            + "if(h){h(m.data,function(d){if(id){send({responseId:id,responseData:d});}});}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new ConcurrentHashMap<>();
    /** Messages waiting for the first page with the bridge; null after it. Main thread only. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private final AtomicLong uniqueId = new AtomicLong();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Makes the handler callable from the page under the name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name; its answer comes to the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + uniqueId.incrementAndGet() + "_" + SystemClock.uptimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.w(TAG, "callHandler: " + e);
            return;
        }
        runOnMain(() -> queueMessage(message));
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        runOnMain(() -> evaluateJavascript(script, null));
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Called by {@link BridgeWebViewClient} when a page has finished loading.
     */
    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * Called by {@link BridgeWebViewClient} for a yy:// url from the page.
     */
    void handleBridgeUrl(String url) {
        if (url.startsWith(QUEUE_HAS_MESSAGE)) {
            runOnMain(() -> evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", this::handleQueue));
        }
    }

    /**
     * Runs the page's queued messages, given as a JSON array.
     */
    private void handleQueue(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return;
        }
        JSONArray messages;
        try {
            messages = new JSONArray(value);
        } catch (JSONException e) {
            Log.w(TAG, "handleQueue: " + e);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message != null) {
                handleMessage(message);
            }
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(asString(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction reply = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                return;
            }
            runOnMain(() -> queueMessage(response));
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            Log.w(TAG, "no handler for " + message.optString("handlerName"));
            return;
        }
        handler.handler(asString(message.opt("data")), reply);
    }

    /**
     * Strings pass as they are, other JSON values as their JSON text.
     */
    private static String asString(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
