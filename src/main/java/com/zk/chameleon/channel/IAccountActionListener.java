package com.zk.chameleon.channel;

/**
 * The game's listener for account changes made on the channel's side.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}
