/*
 * Registers ScanModule with React Native and keeps the ReactApplicationContext it was built with,
 * so RnEventEmitter can reach JavaScript.
 */
package com.smart.scan.rn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.ArrayList

object ScanPackage : ReactPackage {
  var reactContext: ReactApplicationContext? = null
    private set

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    // Overwritten on each module creation, so a new React context replaces the earlier one.
    this.reactContext = reactContext
    val modules: MutableList<NativeModule> = ArrayList<NativeModule>()
    modules.add(ScanModule(reactContext))
    return modules
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    return emptyList()
  }
}
