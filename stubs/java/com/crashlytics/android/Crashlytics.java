// A plain stand-in for Crashlytics: keys, log lines and exceptions are dropped.
package com.crashlytics.android;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void setLong(String key, long value) {
    }

    public static void setString(String key, String value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void log(String message) {
    }

    public static void logException(Throwable throwable) {
    }
}
