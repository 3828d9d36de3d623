/*
 * Writes analytics events as info log lines under the EventTracker tag in the form "name: desc";
 * for example, recordShow(5) logs "show: 5", and recordVideoRequest leaves desc empty.
 */
package com.tencent.stats.event;

import android.util.Log;

public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void recordShow(int position) {
        record("show", String.valueOf(position));
    }

    public static void recordVideoClick(String position) {
        record("video_click", position);
    }

    public static void recordVideoRequest() {
        record("video_request", "");
    }

    public static void record(String eventName, String desc) {
        Log.i(TAG, eventName + ": " + desc);
    }
}
