/*
 * Null-tolerant emptiness checks in which a null list, map, set or array counts as empty.
 */
package com.smart.scan.library.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isSetEmpty(Set<?> set) {
        return set == null || set.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
