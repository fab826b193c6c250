/* Stand-in for the OAID library com.github.gzuliyujiang.oaid (a device identifier service; not served by Maven Central): the OAID is the device's ANDROID_ID. */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        String oaid = DeviceIdentifier.getOAID(context);
        if (oaid.isEmpty()) {
            getter.onOAIDGetError(new IllegalStateException("the device has no identifier"));
        } else {
            getter.onOAIDGetComplete(oaid);
        }
    }
}
