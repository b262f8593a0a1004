/*
 * Sets the React Native host to load its JS bundle from the location UpdateContext gives, register
 * ScanPackage beside the autolinked packages, and run with developer support off.
 */
package com.smart.scan.rn

import android.app.Application
import cn.reactnative.modules.update.UpdateContext
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost

class AppReactNativeHost(application: Application) :
  DefaultReactNativeHost(application) {

  override fun getJSBundleFile(): String? {
    return UpdateContext.getBundleUrl(application)
  }

  override fun getPackages(): List<ReactPackage> {
    val packages: MutableList<ReactPackage> = PackageList(this).packages
    // Registering the singleton here is what lets it capture the ReactApplicationContext.
    packages.add(ScanPackage)
    return packages
  }

  override fun getBundleAssetName(): String {
    return "index.android.bundle"
  }

  override fun getUseDeveloperSupport(): Boolean {
    return false
  }
}
