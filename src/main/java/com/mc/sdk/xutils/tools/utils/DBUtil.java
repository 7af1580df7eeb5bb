/*
 * Reads and writes typed values in a SharedPreferences file named by dbName. Each call opens the
 * file again through db, so a store needs no setup, but callers must pass the same name to reach
 * the same values. Each write commits synchronously, so a get right after a set sees the new
 * value.
 */
package com.mc.sdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key-value stores kept in SharedPreferences, one file per store name. A missing string reads
 * null, a missing int or long reads 0.
 */
public class DBUtil {

    /**
     * Private mode keeps the file to this app alone.
     */
    private static SharedPreferences db(Context context, String dbName) {
        return context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String dbName, String key) {
        return db(context, dbName).getString(key, null);
    }

    public static void setString(Context context, String dbName, String key, String value) {
        // commit blocks until the write is done, so later reads, even from another call path, see
        // it at once.
        db(context, dbName).edit().putString(key, value).commit();
    }

    public static int getInteger(Context context, String dbName, String key) {
        return db(context, dbName).getInt(key, 0);
    }

    public static void setInteger(Context context, String dbName, String key, int value) {
        db(context, dbName).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String dbName, String key) {
        return db(context, dbName).getLong(key, 0L);
    }

    public static void setLong(Context context, String dbName, String key, long value) {
        db(context, dbName).edit().putLong(key, value).commit();
    }

    /**
     * Only this key goes; the other entries of the store stay.
     */
    public static void remove(Context context, String dbName, String key) {
        db(context, dbName).edit().remove(key).commit();
    }

    /**
     * Every entry of the store.
     */
    public static Map<String, ?> getExtras(Context context, String dbName) {
        // The map can mix value types, so callers must check each value's type before casting.
        return db(context, dbName).getAll();
    }
}
