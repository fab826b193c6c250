/*
 * A full-screen dialog that shows the page at url in a BaseWebView, with an image that closes it.
 * Callers must set url and call setContext before the dialog is shown. Setting width and height to
 * MATCH_PARENT makes both negative, so BaseDialogFragment.onStart passes them through unchanged
 * instead of converting dp. onCreateView also assigns rootView, which the base class needs for
 * keyboard hiding.
 */
package com.zk.xg.huawei.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zk.xg.huawei.res.UIManager;
import com.zk.xg.huawei.ui.base.BaseWebView;

public class ProtocolDetailDialog extends BaseDialogFragment {

    /**
     * Read once, in onCreateView. Changing it after the view exists does not reload the page.
     */
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key closes the dialog through BaseDialogFragment's cancel, which
        // also closes the keyboard.
        setCancelable(true);

        Window window = getDialog().getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resources are resolved by name through mContext, so setContext must have been called
        // before the view is created.
        View view = inflater.inflate(UIManager.getLayout(mContext, "zk_new_main_account_protocol_detail_dialog"), container, false);
        BaseWebView webView = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_detail_wv"));
        ImageView zk_new_union_common_protocol_detail_img = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_detail_img"));
        zk_new_union_common_protocol_detail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // MATCH_PARENT is -1. Because both values are negative and set before onStart, the window
        // fills the screen.
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.loadUrl(url);
        // onStart attaches its keyboard-hiding click listener to rootView, and onDismiss uses its
        // window token.
        rootView = view;
        return view;

    }


    /**
     * Delegates to the base class, which closes the keyboard before the dialog goes away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
