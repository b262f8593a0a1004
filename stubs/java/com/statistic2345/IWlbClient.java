// Stand-in for the statistic2345 analytics SDK: accepts and keeps events; only the members this
// app calls.
package com.statistic2345;

import org.json.JSONObject;

/**
 * The app's statistics client, as WlbStatistic.getAppClient gives it.
 */
public interface IWlbClient {
    void setVersionCode(int versionCode);

    void setVersionName(String versionName);

    /**
     * The common fields sent with every event.
     */
    JSONObject getCommonMsg();

    /**
     * Starts an event with properties; nothing is kept until send or sendNow is called.
     */
    WlbPropEvent newPropEvent(String eventId);

    /**
     * Keeps a plain event with no properties.
     */
    void onEvent(String eventId);

    /**
     * Keeps an event the caller built as JSON.
     */
    void onSelfDefinedEvent(JSONObject event);
}
