/*
 * Wraps one object in a one-element list built by UnmodifiableLists.
 */
package com.smart.scan.camera;

import java.util.List;

public final class SingleItemList {

    public static List of(Object item) {
        return UnmodifiableLists.asUnmodifiableList(new Object[]{item});
    }

}
