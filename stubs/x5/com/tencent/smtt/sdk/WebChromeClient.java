/*
 * Stand-in for the Tencent X5 browser kernel's WebChromeClient, which cannot be had here. WebView
 * hands Android's JavaScript alerts and file choosers on to it.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /**
     * False lets the web view show its own alert.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * False: no chooser, the page gets no file.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public abstract static class FileChooserParams {
    }
}
