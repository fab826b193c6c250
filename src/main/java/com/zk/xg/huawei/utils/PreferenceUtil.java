package com.zk.xg.huawei.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads and writes the private "user" preferences file; every getter falls back to a fixed default
 * when the key is absent.
 */
public class PreferenceUtil {
    /**
     * Cached on first use, so the context passed to the first call decides which context owns the
     * file.
     */
    private static SharedPreferences sharedPreferences;
    public static final String USER = "user";

    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            //config is not initialize
            sharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /****************************
     *   put*
     ***********************/
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit() writes synchronously and blocks the caller until the value is on disk.
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * @param context
     * @param key
     * @return the default value is ""
     */
    public static String getString(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }

    /**
     * @param context
     * @param key
     * @return the default value is 0
     */
    public static int getInt(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * @param context
     * @param key
     * @return the default value is 0l
     */
    public static long getLong(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(key, 0L);
    }

    /**
     * @param context
     * @param key
     * @return the default value is false
     */
    public static boolean getBoolean(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * @param context
     * @param key
     * @return the default value is true
     */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, true);
    }


    /**
     * @param context
     * @param key
     * @return the default value is null
     */
    public static Set<String> getSet(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // Returns null rather than an empty set when nothing is stored.
        return sharedPreferences.getStringSet(key, null);
    }

    /**
     * Adds value to the stored set, or removes it when isAdd is false; a removal on a missing key
     * writes nothing. Passing a null isAdd throws on unboxing.
     */
    public static void putSet(Context context, String key, String value, Boolean isAdd) {
        sharedPreferences = getSharedPreferences(context);
        Set<String> stored = sharedPreferences.getStringSet(key, null);
        // the stored set must not be modified in place, so work on a copy
        Set<String> set = stored == null ? null : new LinkedHashSet<>(stored);
        if (isAdd) {//add key value
            if (set != null) {
                set.add(value);
            } else {
                set = new LinkedHashSet<>();
                set.add(value);
            }
        } else {//delete key's value
            if (set == null) {
                return;
            }
            set.remove(value);
        }
        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(key, set);
        // apply() writes asynchronously, unlike the put* methods above, so a read in another
        // process straight after may not see it.
        editor.apply();
    }

}
