/*
 * Callback for the two outcomes of an exit request: continue playing or exit the game.
 */
package com.zk.xg.huawei.interfaces;

public interface ExitCallBack {
        void onContinueGame();
        void onExitGame();
    }
