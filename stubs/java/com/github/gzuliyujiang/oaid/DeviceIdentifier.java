/* Stand-in for the OAID library com.github.gzuliyujiang.oaid (a device identifier service; not served by Maven Central): the OAID is the device's ANDROID_ID. */
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {

    public static void register(Application application) {
    }

    /**
     * The device's ANDROID_ID, or "" where it has none.
     */
    public static String getOAID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
