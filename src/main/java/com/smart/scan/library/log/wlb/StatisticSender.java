/*
 * Forwards StatisticEvent objects and raw JSON events to the app's statistics SDK client. The
 * client is fetched again on each call, and every method returns quietly when it or its argument
 * is null, so events made before the client exists are dropped. A static initializer pushes the
 * app's version code and name into the client once, when the class first loads. getCommonMsg
 * caches the client's common message in a public static field.
 */
package com.smart.scan.library.log.wlb;

import app.state.AppState;

import android.util.Log;

import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.JsonUtils;
import com.statistic2345.IWlbClient;
import com.statistic2345.WlbPropEvent;
import com.statistic2345.WlbStatistic;

import org.json.JSONObject;

public final class StatisticSender {
    /**
     * Stays null until a non-null client returns a non-null value; if the client returns null, the
     * next call asks again.
     */
    public static JSONObject commonMsg;
    //memory cache

    static {
        // Runs once at class load; if the client is null at that moment, this class never sets the
        // version values later.
        IWlbClient client = WlbStatistic.getAppClient(AppInfo.getAppContext());
        if (client != null) {
            client.setVersionCode(AppInfo.getVersionCode());
            client.setVersionName(AppInfo.getVersionName());
        }
    }

    /**
     * Caches the first result in commonMsg, so later calls return that object. Like the send
     * methods, it does nothing while the client is null and then returns null.
     */
    public static JSONObject getCommonMsg() {
        if (commonMsg == null) {
            IWlbClient client = WlbStatistic.getAppClient(AppInfo.getAppContext());
            if (client != null) {
                commonMsg = client.getCommonMsg();
            }
        }
        return commonMsg;
    }

    public static void sendEvent(StatisticEvent event) {
        if (event == null) {
            return;
        }
        IWlbClient client = WlbStatistic.getAppClient(AppInfo.getAppContext());
        if (client == null) {
            return;
        }
        // Logs the event as JSON under the tag "StatisticSpec" only while AppState.loadFailed is
        // true; the event is sent either way.
        if (AppState.loadFailed) {
            Log.d("StatisticSpec", "sendNewEvent: " + JsonUtils.toJson(event));
        }

        // Each event field maps to the SDK builder method of the same meaning; extend may be null
        // when no extend entries were added.
        WlbPropEvent propEvent = client.newPropEvent(event.actionId)
                .pageName(event.pageName)
                .position(event.position)
                .type(event.type)
                .adsource(event.adSource)
                .clickRelativeCoordinate(event.left, event.top)
                .presentLink(event.presentLink)
                .lastLink(event.lastLink)
                .picId(event.picId)
                .material(event.picId)
                .status(event.status)
                .requestType(event.requestType)
                .htmlVersion(event.htmlVersion)
                .taskid(event.taskId)
                .column1(event.column1)
                .column2(event.column2)
                .column3(event.column3)
                .column4(event.column4)
                .column5(event.column5)
                .addExtendProps(event.extend);
        if (event.sendNow) {
            propEvent.sendNow();
        } else {
            propEvent.send();
        }

    }

    /**
     * Sends an arbitrary JSON object without the StatisticEvent mapping; null objects are dropped
     * before the client is looked up.
     */
    public static void sendSelfDefinedEvent(JSONObject object) {
        if (object == null) {
            return;
        }
        IWlbClient client = WlbStatistic.getAppClient(AppInfo.getAppContext());
        if (client == null) {
            return;
        }
        client.onSelfDefinedEvent(object);
    }

    /**
     * Private constructor so the class is only used through its static methods.
     */
    private StatisticSender() {
    }

}
