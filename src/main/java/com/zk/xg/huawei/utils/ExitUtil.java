/*
 * Shows a confirm dialog asking whether to quit the game and passes the tapped button to the
 * ExitCallBack: the positive button calls onExitGame and the negative button calls onContinueGame.
 */
package com.zk.xg.huawei.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zk.xg.huawei.interfaces.ExitCallBack;

/**
 * The exit prompt; each button reports exactly one choice.
 */
public class ExitUtil {

    public static void exit(Activity activity, final ExitCallBack exitCallBack) {
        // setCancelable(false) means back or an outside tap cannot close the dialog without a
        // callback, so it closes through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitCallBack.onExitGame();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitCallBack.onContinueGame();
                    }
                })
                .show();
    }
}
