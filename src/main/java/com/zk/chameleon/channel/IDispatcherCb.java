package com.zk.chameleon.channel;

import org.json.JSONObject;

/**
 * The game's callback for each channel call: a status code and its data.
 */
public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
