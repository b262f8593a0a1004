/*
 * Adds each map entry to the JsonObject as a string property, skips a null map and only logs any
 * error.
 */
package com.smart.scan.library.util.ktx

import com.google.gson.JsonObject

fun JsonObject.addProperties(property: Map<String, String>?) {
    if (property == null) return
    try {
        for (entry in property) {
            this.addProperty(entry.key, entry.value)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
