/*
 * Builds a read-only list from varargs, and a null element throws NullPointerException.
 */
package com.smart.scan.camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableLists {

    @SafeVarargs
    @SuppressWarnings("varargs")
    public static <E> List<E> asUnmodifiableList(E... elements) {
        List<E> list = new ArrayList<E>(elements.length);
        for (E element : elements) {
            // null elements are rejected
            list.add(Objects.requireNonNull(element));
        }
        // Only the private ArrayList backs the wrapper, so later writes to the caller's array or
        // its elements' slots cannot change the list.
        return Collections.unmodifiableList(list);
    }
}
