/*
 * Shared helpers for the download code: one Random, one SystemFacade clock, and a MIME type
 * reduced to its lower-case base type.
 */
package com.valnelix.downloads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

final class DownloadUtils {
    static final Random random = new Random();

    private static final SystemFacade systemFacade = new SystemFacade();

    private DownloadUtils() {
    }

    /**
     * The same instance is returned whatever context is passed.
     */
    static SystemFacade getSystemFacade(Context context) {
        return systemFacade;
    }

    /**
     * "Text/HTML; charset=utf-8" gives "text/html"; an empty type gives null.
     */
    static String normalizeMimeType(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        type = type.trim().toLowerCase(Locale.ROOT);
        final int semicolonIndex = type.indexOf(';');
        return semicolonIndex != -1 ? type.substring(0, semicolonIndex).trim() : type;
    }
}
