/*
 * Sends calls to the H5 game as JavaScript. Each notice becomes a script string that is evaluated
 * on the UI thread in the first WebView found under the activity's decor view. When no WebView is
 * found, the call is dropped.
 */
package com.tencent.jstoandroid.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Calls the JavaScript of the H5 game shown in the activity's WebView.
 */
public class ATJSdkApi {
    private static ATJSdkApi instance = null;
    private final Activity activity;

    private ATJSdkApi(Activity activity) {
        this.activity = activity;
    }

    public static ATJSdkApi getInstance(Activity activity) {
        // Keeps one instance and rebuilds it when a different activity is passed, so scripts go to
        // the latest activity's window.
        if (instance == null || instance.activity != activity) instance = new ATJSdkApi(activity);
        return instance;
    }

    public void onVideoClose(boolean reward) {
        // The boolean is written into the script, for example onVideoClose(true).
        evaluate("onVideoClose(" + reward + ")");
    }

    public void onFullClose() {
        evaluate("onFullClose()");
    }

    private void evaluate(final String script) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WebView webView = findWebView(activity.getWindow().getDecorView());
                if (webView != null) webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Searches depth first, with children in index order, so the first WebView in layout order
     * wins.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) return webView;
            }
        }
        return null;
    }
}
