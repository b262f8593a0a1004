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
            // Each top-level JSON value is converted back through Gson, so nested objects and
            // numbers come out in Gson's own types rather than the original field types.
            map[key] = jsonObj.OooOooo(key).OooOOo()
        }
        return map
    }
}
