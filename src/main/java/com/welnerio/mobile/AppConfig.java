/*
 * Holds a static, mutable log tag string for the mobile package.
 */
package com.welnerio.mobile;

public class AppConfig {
    public static String LOG_TAG = "panadeuro";
}
