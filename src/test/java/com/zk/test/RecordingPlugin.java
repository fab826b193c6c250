package com.zk.test;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A third-party plugin that the tests' SDK config asset names; it records the calls it gets.
 */
public class RecordingPlugin {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public void appAttachBaseContext(Context base) {
        calls.add("appAttachBaseContext");
    }

    public void appCreate(Application application) {
        calls.add("appCreate");
    }
}
