// Stand-in for React Native's ReadableArray: only the members this app calls, and the getters the
// host reads results with.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    String getString(int index);

    ArrayList<Object> toArrayList();
}
