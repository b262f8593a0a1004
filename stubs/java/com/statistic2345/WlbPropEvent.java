// Stand-in for the statistic2345 analytics SDK: accepts and keeps events; only the members this
// app calls.
package com.statistic2345;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event id with its properties. Each setter keeps the value under its own name (null values
 * too); send and sendNow hand the event to WlbStatistic's list of sent events.
 */
public final class WlbPropEvent {
    private final String eventId;
    private final Map<String, String> props = new LinkedHashMap<>();

    WlbPropEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getProps() {
        return Collections.unmodifiableMap(props);
    }

    private WlbPropEvent put(String key, String value) {
        props.put(key, value);
        return this;
    }

    public WlbPropEvent pageName(String value) {
        return put("pageName", value);
    }

    public WlbPropEvent position(String value) {
        return put("position", value);
    }

    public WlbPropEvent type(String value) {
        return put("type", value);
    }

    public WlbPropEvent adsource(String value) {
        return put("adsource", value);
    }

    public WlbPropEvent clickRelativeCoordinate(String left, String top) {
        put("left", left);
        return put("top", top);
    }

    public WlbPropEvent presentLink(String value) {
        return put("presentLink", value);
    }

    public WlbPropEvent lastLink(String value) {
        return put("lastLink", value);
    }

    public WlbPropEvent picId(String value) {
        return put("picId", value);
    }

    public WlbPropEvent material(String value) {
        return put("material", value);
    }

    public WlbPropEvent status(String value) {
        return put("status", value);
    }

    public WlbPropEvent requestType(String value) {
        return put("requestType", value);
    }

    public WlbPropEvent htmlVersion(String value) {
        return put("htmlVersion", value);
    }

    public WlbPropEvent taskid(String value) {
        return put("taskid", value);
    }

    public WlbPropEvent column1(String value) {
        return put("column1", value);
    }

    public WlbPropEvent column2(String value) {
        return put("column2", value);
    }

    public WlbPropEvent column3(String value) {
        return put("column3", value);
    }

    public WlbPropEvent column4(String value) {
        return put("column4", value);
    }

    public WlbPropEvent column5(String value) {
        return put("column5", value);
    }

    /**
     * Adds every entry of the map; a null map adds nothing.
     */
    public WlbPropEvent addExtendProps(Map<String, String> extend) {
        if (extend != null) {
            props.putAll(extend);
        }
        return this;
    }

    public void send() {
        WlbStatistic.keep(this);
    }

    public void sendNow() {
        WlbStatistic.keep(this);
    }

    @Override
    public String toString() {
        return eventId + props;
    }
}
