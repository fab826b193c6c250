/*
 * Shows toasts and a loading dialog built from layouts that UIManager looks up by name. It also
 * offers input checks, activity starts and view helpers. Every toast goes through makeToastText,
 * which inflates the custom toast view, shows it and keeps it in sToast. One loading dialog at a
 * time is kept in sDialog, created by showProgressDialogOnUiThread and cleared by
 * hideProgressDialogOnUiThread. The OnUiThread variants cast the context to Activity and post the
 * work to its UI thread, so they need an Activity context.
 */
package com.zk.xg.huawei.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.xg.huawei.res.UIManager;

/**
 * UI tools
 */
public class UiUtil {
    /**
     * Show toast
     */
    private static Toast sToast = null;


    /**
     * This runs on the calling thread, unlike the OnUiThread variants, so it must be called from a
     * thread that can show a toast.
     */
    public static void showLongToast(Context context, int resId) {
        sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, int resId) {
        sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        sToast = makeToastText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * The name has no OnUiThread suffix, but the method still goes through the UI-thread variant.
     * A context that is not an Activity therefore throws ClassCastException.
     */
    public static void showShortToast(final Context context, final String msg) {
        showShortToastOnUiThread(context, msg);
    }

    public static void showShortToastOnUiThread(final Context context, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShortToastOnUiThread(final Context context, final int resId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // This variant passes the caller's context itself rather than its application
                // context, so both the resource text and the toast come from that context.
                sToast = makeToastText(context, resId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongToastOnUiThread(final Context context, final int resId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLongToastOnUiThread(final Context context, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * ProgressDialog
     */
    private static Dialog sDialog;

    /**
     * This is the same as the UI-thread version: any earlier dialog is dismissed first, and the
     * context must be an Activity.
     */
    public static void showProgressDialog(Context context, String msg) {
        showProgressDialogOnUiThread(context, msg);
    }

    /**
     * The method only builds the dialog, and the caller must show it. When setDimAmount is true,
     * the whole dialog window's alpha is set to 0.8, which makes the window partly transparent.
     */
    public static Dialog createDialog(Context context, boolean setDimAmount, String msg) {

        Dialog dialog = new Dialog(context, UIManager.getStyle(context,"oppo_zk_dialog_loading"));
        if (setDimAmount) {
            // 设定Dialog透明度
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            if (wlp != null) {
                wlp.alpha = 0.8f;
                dialog.getWindow().setAttributes(wlp);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, and only the LinearLayout found inside it becomes
        // the dialog content.
        View layout = inflater.inflate(UIManager.getLayout(context,"oppo_zk_dialog_loading"), null);

        LinearLayout ll_loading_dialog = layout.findViewById(UIManager.getID(context,"oppo_zk_ll_loading_dialog"));
        ProgressBar pb_loading_progress_bar = layout.findViewById(UIManager.getID(context,"oppo_zk_pb_loading_progress_bar"));
        pb_loading_progress_bar.setVisibility(View.VISIBLE);
        TextView tv_remind = layout.findViewById(UIManager.getID(context,"oppo_zk_tv_loading_remind"));
        // A null or empty message hides the text view entirely, so only the spinning bar shows.
        // For example, msg "" sets the view to GONE.
        if (msg == null || msg.equals("")) {
            tv_remind.setVisibility(View.GONE);
        } else {
            tv_remind.setText(msg);
        }

        // The content is given MATCH_PARENT in both directions so that it fills the dialog window.
        dialog.setContentView(ll_loading_dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public static void showProgressDialogOnUiThread(final Context context, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // A dialog still shown from an earlier call is dismissed, not lost.
                if (null != sDialog) {
                    sDialog.dismiss();
                }
                // Passing false leaves the window alpha unchanged for this dialog.
                sDialog = createDialog(context, false, msg);
                // Cancelable means the back key can close the dialog. sDialog still refers to it
                // afterwards until hideProgressDialogOnUiThread clears the field.
                sDialog.setCancelable(true);
                sDialog.show();
            }
        });
    }

    public static void hideProgressDialog(final Context context) {
        hideProgressDialogOnUiThread(context);
    }

    public static void hideProgressDialogOnUiThread(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (null != sDialog) {
                    if (sDialog.isShowing()) {
                        sDialog.hide();
                    }
                    // The dialog is dismissed even when it is not showing, and the field is then
                    // cleared. After that, a repeated hide does nothing and the next show builds a
                    // fresh dialog.
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }

    /**
     * true shows the password as plain text, and false masks it. In both cases the cursor is put
     * back at the end of the text after the switch.
     */
    public static void setPasswordVisibility(boolean isVisible, EditText etx){
        if (isVisible){
            etx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etx.setSelection(etx.getText().length());
        }else{
            etx.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etx.setSelection(etx.getText().length());
        }
    }

    /**
     * The account is checked first and the password second, so only the first failure shows a
     * toast. For example, the account "abc12" fails the 6 to 32 letters-or-digits rule, and the
     * password is never checked.
     */
    public static boolean validateInput(Context context, String account, String password) {
        if (!ValidatorUtil.validateUserName(account)) {
            UiUtil.showShortToast(context, "账号不能少于6位");
            return false;
        }
        return validatePassword(context, password);
    }

    public static boolean validatePassword(Context context, String password) {
        if (!ValidatorUtil.validatePassword(password)) {
            UiUtil.showShortToast(context, "密码不能少于6位哦～");
            return false;
        }
        return true;
    }

    public static boolean validateSmsCode(Context context, String smsCode) {
        // Only the length is checked, so "12ab" passes. A null code throws NullPointerException.
        if (smsCode.length() != 4) {
            UiUtil.showShortToast(context, "验证码为4位数字哦～");
            return false;
        }
        return true;
    }

    public static boolean validateTel(Context context, String tel) {
        // This passes only for 11 characters that start with 1 and parse as a number. For example,
        // "13800000000" passes and "23800000000" fails.
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            UiUtil.showShortToast(context, "手机号码不正确～");
            return false;
        }
        return true;
    }

    public static void startActivity(Activity fromActivity, Class<?> toActivity) {
        fromActivity.startActivity(new Intent(fromActivity, toActivity));
    }

    public static void startAndFinishActivity(Activity fromActivity, Class<?> toActivity) {
        // finish() only marks the activity as finishing, so starting the next activity from it
        // afterwards still works.
        fromActivity.finish();
        fromActivity.startActivity(new Intent(fromActivity, toActivity));
    }

    public static void onClick(final Context context, View v) {
    }

    /**
     * Each call builds a new Toast and replaces the one held in sToast. Earlier toasts are not
     * cancelled here, so they still show in turn.
     */
    private static Toast makeToastText(Context context, CharSequence msg, int length) {
        View toastRoot = LayoutInflater.from(context).inflate(UIManager.getLayout(context,"oppo_zk_core_toast"), null);
        TextView textView = toastRoot.findViewById(UIManager.getID(context,"oppo_dalan_tv_message"));
        textView.setText(msg);
        sToast = new Toast(context);
        sToast.setDuration(length);
        sToast.setView(toastRoot);
        sToast.show();
        return sToast;
    }

    private static Toast makeToastText(Context context, int resId, int length) {
        // The resource id is resolved to text from this context before the shared path builds the
        // toast.
        return makeToastText(context, context.getResources().getText(resId), length);
    }

    /**
     * 隐藏底部虚拟键
     *
     * @param rootView
     */
    public static void hideBottomUIMenu(View rootView) {
        // SDK 12–18 hide the navigation bar; 19 and above hide it in sticky immersive mode. SDK
        // 11 and below do nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // With sticky immersive mode, a swipe shows the navigation bar for a short time and it
            // then hides again by itself.
            rootView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21. Negative
        // values still truncate toward zero.
        return (int) (dpValue * scale + 0.5f);
    }

}
