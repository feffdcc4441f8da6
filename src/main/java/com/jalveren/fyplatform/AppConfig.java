/*
 * Build constants for this package: debug off, a release build type, a channel name, and the
 * version code and name.
 */
package com.jalveren.fyplatform;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.goldtoadfish.cps452";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "cps452";
    public static final int VERSION_CODE = 10120001;
    public static final String VERSION_NAME = "1.12.1";
}
