/*
 * Shows the non-cancelable confirmation that appears when the user declines the protocol, with an
 * HTML message and two buttons labeled from the review and exit texts. The review-labeled button
 * just dismisses it, returning to the consent dialog beneath. The exit-labeled button finishes
 * every task of the app on API 21 and later. onStart then makes the window borderless with a
 * transparent background and a dimmed backdrop.
 */
package com.zk.xg.huawei.ui.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.res.UIManager;

import java.util.List;

public class ProtocolV2DisagreeDialog extends BaseDialogFragment {


    private UnionCallBack callBack;


    /**
     * Set by ProtocolDialogV2 before show. confirm_content is parsed as HTML, and the two button
     * texts are used as plain labels.
     */
    String confirm_content;
    String review_button;
    String exit_button;


    public ProtocolV2DisagreeDialog() {

    }

    public String getConfirm_content() {
        return confirm_content;
    }

    public void setConfirm_content(String confirm_content) {
        this.confirm_content = confirm_content;
    }

    public String getReview_button() {
        return review_button;
    }

    public void setReview_button(String review_button) {
        this.review_button = review_button;
    }

    public String getExit_button() {
        return exit_button;
    }

    public void setExit_button(String exit_button) {
        this.exit_button = exit_button;
    }

    public UnionCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(UnionCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(UIManager.getLayout(mContext, "zk_new_main_account_protocol_disagree_dialog"), container, false);
        TextView zk_new_union_common_v2_disagree_tv = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_v2_disagree_tv"));
        final Button zk_new_union_common_protocol_v2_disagree_btn = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_disagree_btn"));
        final Button zk_new_union_common_protocol_v2_agree_btn = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_agree_btn"));

        // Despite its id, this agree button carries review_button's text and only closes this
        // dialog.
        zk_new_union_common_protocol_v2_agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        zk_new_union_common_protocol_v2_disagree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppTask lookups need API 21. On older releases am and appTaskList stay null, the
                // loop is skipped and the button does nothing.
                ActivityManager am = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    am = (ActivityManager) getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                }
                List<ActivityManager.AppTask> appTaskList = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appTaskList = am.getAppTasks();
                }

                // finish every task of the app to exit
                if (appTaskList != null) {
                    for (ActivityManager.AppTask task : appTaskList) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // finishAndRemoveTask ends every activity in the task and drops the
                            // task from the recents list. This closes the app's visible UI without
                            // killing the process.
                            task.finishAndRemoveTask();
                        }
                    }
                }
            }
        });
        zk_new_union_common_protocol_v2_disagree_btn.setText(exit_button);
        zk_new_union_common_protocol_v2_agree_btn.setText(review_button);
        zk_new_union_common_v2_disagree_tv.setText(Html.fromHtml(confirm_content));
        width = 300;
        height = 200;
        rootView = view;


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog window exists, so the window settings made here replace
        // the defaults applied when the dialog was built.
        Window window = getDialog().getWindow();
        if (null != window) {
            // Removing the decor padding lets the layout on its transparent background fill the
            // window edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0.7 darkens whatever lies behind the dialog, leaving it at about 30
            // percent of its brightness.
            window.setDimAmount(0.7f);

        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


}
