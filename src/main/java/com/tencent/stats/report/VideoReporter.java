/*
 * One shared reporter is returned whatever the context; report writes the clicked position to the
 * info log.
 */
package com.tencent.stats.report;

import android.content.Context;
import android.util.Log;

public class VideoReporter {
    private static final VideoReporter instance = new VideoReporter();

    public static VideoReporter get(Context context) {
        return instance;
    }

    public void report(String position) {
        Log.i("VideoReporter", "video clicked at position " + position);
    }
}
