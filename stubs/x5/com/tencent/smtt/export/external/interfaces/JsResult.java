/*
 * Stand-in for the Tencent X5 browser kernel's JsResult, which cannot be had here: the page's
 * answer to a JavaScript dialog, handed on to Android's own android.webkit.JsResult.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
