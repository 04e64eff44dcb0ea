package com.jalverel.helpontour;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalverel.weezer.helpontour";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "weezer";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.1.2";
}
