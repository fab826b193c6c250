package com.zk.xg.huawei.res;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R class of its own.
 */
public class UIManager {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
