package com.iqiyi.hermes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iqiyi.hermes";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String BUILD_HOST = "builder@build-host.example";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_DATE = "190423-2037";
  public static final String SDK_VERSION = "v3.1.4";
}
