package com.zk.xg.huawei;

import android.app.Application;

/**
 * The channel SDK's Application; the game's manifest names a subclass of it.
 */
public class UnionHWApplication extends Application {
}
