package com.fenrimex.cxthb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrimex.cxthb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "proConfig";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.9";
  public static final String APIURL = "https://app.example/rn-thb-http/";
  public static final String RnVasion = "1.0.1";
  public static final String SERVERURL = "https://app.example/thb/";
  public static final boolean LOG_DEBUG = false;
}
