// Stand-in for the uyumao analytics SDK, under the class name the app's code reads: the table of
// result callbacks; only the members this app calls.
package com.uyumao;

import java.util.HashMap;

/**
 * Result callbacks by key (a message's arg1 divided by 100). The SDK itself registers none here,
 * so the table stays empty unless a caller fills it.
 */
public final class g {
    public static HashMap<Integer, a_2> callbacks = new HashMap<>();

    private g() {
    }

    /**
     * Takes a result and the full code it came with.
     */
    public interface a_2 {
        void a(Object result, int code);
    }
}
