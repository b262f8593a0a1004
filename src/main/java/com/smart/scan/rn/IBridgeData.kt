/*
 * Contract for payloads exportable as Gson JSON, a React Native WritableMap, or a Bundle.
 */
package com.smart.scan.rn

import android.os.Bundle
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject

interface IBridgeData {
  fun toJsonObject(): JsonObject
  fun toRNMap(): WritableMap
  fun toBundle(): Bundle
}
