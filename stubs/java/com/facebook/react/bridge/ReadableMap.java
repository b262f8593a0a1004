// Stand-in for React Native's ReadableMap: only the members this app calls, and the getters the
// host reads results with.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    /**
     * A plain copy, nested maps and arrays included.
     */
    HashMap<String, Object> toHashMap();
}
