package com.hihonor.findmydevice;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hihonor.findmydevice";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 190003301;
    public static final String VERSION_NAME = "9.0.3.301";
}
