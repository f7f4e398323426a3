package com.huawei.hwmfoundation;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hwmfoundation";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use
   *     LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.hwmfoundation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "99.99.99";
  public static final String BUILD_TIME = "2021-05-17 19:08:32";
}
