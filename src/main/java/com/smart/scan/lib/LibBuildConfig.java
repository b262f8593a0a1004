/*
 * Compile-time constants giving the library's package name, its release build type, and debug
 * switched off.
 */
package com.smart.scan.lib;

public final class LibBuildConfig {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.smart.scan.lib";

  public static final String BUILD_TYPE = "release";
}
