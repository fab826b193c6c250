package com.zk.chameleon.oaid;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

/**
 * The device's OAID, through the OAID library.
 */
public class HwOaid {

    public static String getHwOaid(Context context) {
        return DeviceIdentifier.getOAID(context);
    }
}
