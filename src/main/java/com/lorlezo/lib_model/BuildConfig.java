package com.lorlezo.lib_model;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean ENCRYPT_ENV = Boolean.parseBoolean("true");
  public static final boolean TEST_ENV = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorlezo.lib_model";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
