/*
 * Shows a non-cancelable privacy-protocol consent dialog whose title, HTML body and button labels
 * are set through the setters before it is shown. Agreeing notifies the callback, stores an
 * "isAgree" preference flag and closes the dialog. Disagreeing stacks a ProtocolV2DisagreeDialog
 * on top and passes it the confirm, review and exit texts. Links in the HTML body are rewritten so
 * that a tap opens a ProtocolDetailDialog for that URL inside the app. The inherited mContext must
 * be an Activity, because both child dialogs are shown through its fragment manager.
 */
package com.zk.xg.huawei.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.res.UIManager;

public class ProtocolDialogV2 extends BaseDialogFragment {

    /**
     * Notified with a null result when the user agrees. It may stay null, in which case agreeing
     * only saves the flag and closes the dialog.
     */
    private UnionCallBack callBack;

    /**
     * Texts for the consent dialog itself: main_content is parsed as HTML, and the others are
     * shown as plain text.
     */
    String main_title;
    String main_content;
    String agree_button;
    String disagree_button;

    /**
     * Not shown by this dialog's own views; they are handed to the ProtocolV2DisagreeDialog that
     * the disagree button opens.
     */
    String confirm_content;
    String review_button;
    String exit_button;


    public ProtocolDialogV2() {

    }

    public UnionCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(UnionCallBack callBack) {
        this.callBack = callBack;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getMain_content() {
        return main_content;
    }

    public void setMain_content(String main_content) {
        this.main_content = main_content;
    }

    public String getAgree_button() {
        return agree_button;
    }

    public void setAgree_button(String agree_button) {
        this.agree_button = agree_button;
    }

    public String getDisagree_button() {
        return disagree_button;
    }

    public void setDisagree_button(String disagree_button) {
        this.disagree_button = disagree_button;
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

    /**
     * Reads a value from the application's manifest meta-data, returning null when the package
     * lookup fails or there is no meta-data block. A key missing from an existing block gives the
     * string "null", since String.valueOf receives a null object, and a non-string value comes
     * back as its toString form.
     */
    public String getMetaData(String key) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (applicationInfo.metaData != null) {
            return String.valueOf(applicationInfo.metaData.get(key));
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        View view = inflater.inflate(UIManager.getLayout(mContext, "zk_new_main_account_protocolv2"), container, false);
        TextView zk_new_union_common_protocol_v2_main_title = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_main_title"));
        TextView zk_new_union_common_protocol_v2_main_content = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_main_content"));
        final Button zk_new_union_common_protocol_v2_disagree_btn = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_disagree_btn"));
        final Button zk_new_union_common_protocol_v2_agree_btn = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_agree_btn"));

        zk_new_union_common_protocol_v2_agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallBack() != null) {
                    getCallBack().onSuccess(null);
                }
                // Stores consent under the key "isAgree"; this class never reads the flag back
                // itself.
                PreferenceUtil.putBoolean(mContext, "isAgree", true);
                dismiss();
            }
        });

        zk_new_union_common_protocol_v2_disagree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is not dismissed first, so the disagree dialog sits above it. The
                // disagree dialog's review button only dismisses itself, which brings the user
                // back here. No callback is passed on.
                ProtocolV2DisagreeDialog protocolV2DisagreeDialog = new ProtocolV2DisagreeDialog();
                protocolV2DisagreeDialog.setContext(mContext);
                protocolV2DisagreeDialog.setConfirm_content(confirm_content);
                protocolV2DisagreeDialog.setExit_button(exit_button);
                protocolV2DisagreeDialog.setReview_button(review_button);
                protocolV2DisagreeDialog.show(((Activity) mContext).getFragmentManager(), "ProtocolDialogV2");
            }
        });
        rootView = view;
        zk_new_union_common_protocol_v2_main_title.setText(main_title);
        // Html.fromHtml turns each anchor tag in main_content into a URLSpan, which
        // handleHtmlClickAndStyle then rewrites.
        zk_new_union_common_protocol_v2_main_content.setText(Html.fromHtml(main_content));
        handleHtmlClickAndStyle(mContext, zk_new_union_common_protocol_v2_main_content);
        zk_new_union_common_protocol_v2_agree_btn.setText(agree_button);
        zk_new_union_common_protocol_v2_disagree_btn.setText(disagree_button);


        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 处理 包含 url span 的 string 字符串
     *
     * @param context
     * @param tv_tip
     */
    private void handleHtmlClickAndStyle(final Context context, final TextView tv_tip) {
        // Setting LinkMovementMethod first makes the TextView hold its text as a Spannable and
        // route taps to clickable spans. Without it, the instanceof check below could fail and no
        // link would respond.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = tv_tip.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_tip.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            Log.d("handleHtml", urls.length + "");
            // Spans are read from the TextView's text but edited on this copy, and the builder
            // keeps the same span objects, so removeSpan finds each URLSpan. For example, a body
            // with one anchor over the word "Terms" yields one URLSpan, which is swapped for a
            // ClickableSpan over those five characters that carries the same URL.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (final URLSpan url : urls) {
                style.removeSpan(url);
                style.setSpan(new ClickableSpan() {
                    public void onClick(View widget) {
                        // The tap opens the URL in an in-app ProtocolDetailDialog instead of
                        // URLSpan's default of launching a viewer for it.
                        openProtocolDetail(url.getURL());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // A transparent highlight hides the tap flash and the underline is turned
                        // off. The link color still comes from the super call, which applies the
                        // paint's link color.
                        tv_tip.setHighlightColor(getResources().getColor(android.R.color.transparent));
                        ds.setUnderlineText(false);
                    }
                }, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            tv_tip.setText(style);
        }
    }

    private void openProtocolDetail(String url) {
        ProtocolDetailDialog protocolDetailDialog = new ProtocolDetailDialog();
        protocolDetailDialog.setContext(mContext);
        protocolDetailDialog.setUrl(url);
        protocolDetailDialog.show(((Activity) mContext).getFragmentManager(), "ProtocolDetailDialog");
    }
}
