/*
 * Stand-in for the Tencent X5 browser kernel's ValueCallback, which cannot be had here; it is
 * Android's own callback type.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
