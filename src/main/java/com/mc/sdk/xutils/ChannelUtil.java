package com.mc.sdk.xutils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel that the packer wrote into the APK as an empty entry
 * META-INF/mcchannel_&lt;channel&gt;, so one build serves every channel.
 */
public class ChannelUtil {

    private static final String CHANNEL_ENTRY = "META-INF/mcchannel_";

    /**
     * The packed channel, or defaultChannel when the APK has none or cannot be read.
     */
    public static String getChannel(Context context, String defaultChannel) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY) && name.length() > CHANNEL_ENTRY.length()) {
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
        return defaultChannel;
    }
}
