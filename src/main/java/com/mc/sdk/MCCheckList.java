/*
 * Static release flags and the SDK version string, which MCAPI copies at class load.
 */
package com.mc.sdk;

/**
 * 发布版本检查
 */

public class MCCheckList {

    public static final String SDK_VERSION = "1.3.4";

    public static boolean isUploadLog = true;

    public static boolean isDebug = false;

    public static boolean isSandbox = false;

    public static boolean isLocalDebug = false;
}
