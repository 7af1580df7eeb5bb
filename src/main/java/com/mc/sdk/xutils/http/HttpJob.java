/*
 * Declares one unit of work, run by calling job with no arguments.
 */
package com.mc.sdk.xutils.http;

public interface HttpJob {
    void job();
}
