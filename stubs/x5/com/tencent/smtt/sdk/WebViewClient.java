/*
 * Stand-in for the Tencent X5 browser kernel's WebViewClient, which cannot be had here. WebView
 * keeps page loads inside the view, as Android's WebViewClient does.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {
}
