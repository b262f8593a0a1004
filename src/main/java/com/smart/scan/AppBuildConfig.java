/*
 * Fixed build-time constants for the application ID, build type, flavor, version, channel and
 * feature switches. Nothing here changes at run time, so callers read them as compile-time values.
 */
package com.smart.scan;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.homework.paper";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "paper";
  public static final String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 10000;
  /**
   * Logging is switched on even though DEBUG is false, so the two flags are independent.
   */
  public static final boolean ENABLE_LOG = true;
  public static final String DEFAULT_CHANNEL = "gf_default";
  public static final String BUILD_TIME = "20240117_2005";
  public static final boolean ENABLE_ANALYTICS = false;
  public static final String EXTRA_TAG = "";
  public static final boolean ENABLE_CRASH_REPORT = true;
  public static final boolean ENABLE_UPDATE = true;
  public static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";

  public static final String CHANNEL_CODE = "mfsjzs";
  public static final String CHANNEL = "000";
}
