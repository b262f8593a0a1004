package com.smart.scan.utils

import com.google.gson.JsonObject
import com.smart.scan.library.util.JsonUtils

object ObjectMapUtils {
    @JvmStatic
    fun toMap(obj: Any): Map<String, Any> {
        val json = JsonUtils.toJson(obj)
        val jsonObj = JsonUtils.fromJson(json, JsonObject::class.java)

        val map: MutableMap<String, Any> = HashMap()
        for (key in jsonObj.keySet()) {
            // Each top-level JSON value is put in as its string form, so numbers come out as
            // strings rather than the original field types, and a nested object or array throws.
            map[key] = jsonObj.get(key).getAsString()
        }
        return map
    }
}
