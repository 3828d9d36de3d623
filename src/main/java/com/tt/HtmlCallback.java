package com.tt;

/**
 * What a game hears back from the SDK.
 */
public interface HtmlCallback {
    /**
     * msg is readable text, e.g. "position 8 shows no ad".
     */
    void onAdFail(String msg);

    void onVideoSuccess();

    void onVideoSkip();

    void onPayStatus(String payState);

    void onFullClose();
}
