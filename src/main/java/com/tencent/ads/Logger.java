/*
 * Writes Android log lines under one tag, at each level only while AdController.logEnabled is set;
 * exception logs the message, or "null" when there is none, together with the stack trace.
 */
package com.tencent.ads;

import android.util.Log;

public class Logger {
    private static final String TAG = "AdController";

    public static void info(String msg) {
        if (AdController.logEnabled) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        if (AdController.logEnabled) Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        if (AdController.logEnabled) Log.d(TAG, msg);
    }

    public static void exception(Throwable e) {
        if (AdController.logEnabled) Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
