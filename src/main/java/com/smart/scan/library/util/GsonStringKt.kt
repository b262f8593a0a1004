package com.smart.scan.library.util

import com.google.gson.JsonObject

/**
 * Parses the receiver into a JsonObject; a null result is passed back to the caller unchanged.
 */
fun String?.parseJson(): JsonObject? {
    return JsonUtils.fromJson(this, JsonObject::class.java)
}
