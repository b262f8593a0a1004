package com.smart.scan.library.util

import com.google.gson.JsonObject

/**
 * Parses the receiver into a JsonObject; a null result is passed back to the caller unchanged.
 */
fun String?.parseJson(): JsonObject? {
    return JsonUtils.fromJson(this, JsonObject::class.java)
}

/**
 * Reads key from json as the type of def (String, Int, Long, Float, Double or Boolean); a missing,
 * null or unconvertible value gives def.
 */
@Suppress("UNCHECKED_CAST")
fun <T> safeGetAs(json: JsonObject?, key: String, def: T): T {
    val element = json?.get(key)
    if (element == null || !element.isJsonPrimitive) return def
    return try {
        when (def) {
            is String -> element.asString
            is Int -> element.asInt
            is Long -> element.asLong
            is Float -> element.asFloat
            is Double -> element.asDouble
            is Boolean -> element.asBoolean
            else -> def
        } as T
    } catch (e: Exception) {
        def
    }
}
