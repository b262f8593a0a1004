package com.smart.area;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.smart.area";
  public static final String BUILD_TYPE = "release";
}
