/*
 * Static helpers over one SharedPreferences file named "user" in private mode. The file handle is
 * cached after the first Context supplies it. Each scalar put writes one key and commits it
 * synchronously. Each get returns a fixed default for a missing key: "", 0, 0L, false (or true in
 * getBooleanDefaultTrue), and null for a string set. putSet adds or removes a single string in a
 * stored string set.
 */
package com.zk.xg.huawei.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public class PreferenceUtil {
    public static final String USER = "user";
    /**
     * Shared cache of the preferences object. After the first call, the Context passed to later
     * calls is no longer used for the lookup.
     */
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getSharedPreferences(Context context) {
        // Filled from whichever Context arrives first. The application's preferences file is the
        // same for any Context of the app.
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        return sharedPreferences;
    }


    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }


    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning, so a following get in any
        // thread sees the value.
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


    public static String getString(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }


    public static int getInt(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, 0);
    }


    public static long getLong(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(key, 0);
    }


    public static boolean getBoolean(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, true);
    }

    public static Set<String> getSet(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // Returns null when the key is absent, so callers must check. SharedPreferences does not
        // allow the returned set to be changed in place, so callers must copy it first.
        return sharedPreferences.getStringSet(key, null);
    }


    /**
     * isAddSet true adds data and creates the set if missing; false removes it and does nothing if
     * no set exists. A copy of the set from getStringSet is changed, and it is saved with apply,
     * which is asynchronous.
     */
    public static void putSet(Context context, String key, String data, Boolean isAddSet) {
        sharedPreferences = getSharedPreferences(context);
        Set<String> stored = sharedPreferences.getStringSet(key, null);
        Set<String> set = stored == null ? null : new LinkedHashSet<String>(stored);

        // Example traces: adding "a" to a missing key saves {"a"}; removing "a" from a missing key
        // returns without writing; removing "a" from {"a","b"} saves {"b"}. Removing the last
        // element saves an empty set rather than deleting the key.
        if (isAddSet) {
            if (set != null) {
                set.add(data);
            } else {
                set = new LinkedHashSet<String>();
                set.add(data);
            }
        } else {
            if (set == null) {
                return;
            } else {
                set.remove(data);
            }
        }

        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(key, set);
        editor.apply();
    }
}
