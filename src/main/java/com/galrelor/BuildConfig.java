package com.galrelor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIVE_CHAT_ID = "YOUR_LIVE_CHAT_ID";
  public static final String APPLICATION_ID = "com.galrelor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.3";
  public static final String APPCERTKEY = "YOUR_APP_CERT_KEY";
  public static final String NOTIFICATION_URL = "https://fcm.googleapis.com/v1/projects/YOUR_PROJECT_ID/messages:send";
  public static final String SITENAME = "sample-site.example";
  public static final String VOUCHER_BASEURL = "https://voucher.sample-site.example/";
}
