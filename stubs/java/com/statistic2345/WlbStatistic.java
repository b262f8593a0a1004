// Stand-in for the statistic2345 analytics SDK: accepts and keeps events; only the members this
// app calls.
package com.statistic2345;

import android.app.Application;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the statistics SDK. Nothing leaves the device: sent events are kept in memory,
 * the last MAX_KEPT of them, so a test can read what the app sent.
 */
public final class WlbStatistic {
    public static final int MAX_KEPT = 500;
    private static final List<WlbPropEvent> SENT = new ArrayList<>();
    private static final List<JSONObject> SELF_DEFINED = new ArrayList<>();
    private static volatile Client client;

    private WlbStatistic() {
    }

    public static void init(Application application) {
        if (client == null) {
            client = new Client();
        }
    }

    /**
     * Null until init has run, as the callers expect.
     */
    public static IWlbClient getAppClient(Context context) {
        return client;
    }

    /**
     * A copy of the kept events (plain and with properties), oldest first.
     */
    public static List<WlbPropEvent> getSentEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /**
     * A copy of the kept self-defined events, oldest first.
     */
    public static List<JSONObject> getSelfDefinedEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SELF_DEFINED);
        }
    }

    public static void clearEvents() {
        synchronized (SENT) {
            SENT.clear();
            SELF_DEFINED.clear();
        }
    }

    static void keep(WlbPropEvent event) {
        synchronized (SENT) {
            SENT.add(event);
            if (SENT.size() > MAX_KEPT) {
                SENT.remove(0);
            }
        }
    }

    private static final class Client implements IWlbClient {
        private int versionCode;
        private String versionName;

        @Override
        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public JSONObject getCommonMsg() {
            JSONObject msg = new JSONObject();
            try {
                msg.put("versionCode", versionCode);
                msg.put("versionName", versionName);
                msg.put("channel", WlbConfigure.getMainChannel());
            } catch (JSONException ignore) {
            }
            return msg;
        }

        @Override
        public WlbPropEvent newPropEvent(String eventId) {
            return new WlbPropEvent(eventId);
        }

        @Override
        public void onEvent(String eventId) {
            keep(new WlbPropEvent(eventId));
        }

        @Override
        public void onSelfDefinedEvent(JSONObject event) {
            synchronized (SENT) {
                SELF_DEFINED.add(event);
                if (SELF_DEFINED.size() > MAX_KEPT) {
                    SELF_DEFINED.remove(0);
                }
            }
        }
    }
}
