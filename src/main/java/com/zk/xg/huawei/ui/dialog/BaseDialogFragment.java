/*
 * Base class for frameless, full-screen dialog fragments. The window is sized from width and
 * height in dp, the navigation bar is hidden, and the soft keyboard is hidden when the root view
 * is tapped, the dialog is cancelled or it is dismissed. Subclasses must call setContext and
 * assign rootView before onStart runs, because onStart and onDismiss use both. The size defaults
 * to 330 by 290 dp; when both values are negative, as with MATCH_PARENT, they are passed to the
 * window unchanged.
 */
package com.zk.xg.huawei.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zk.xg.huawei.utils.UiUtil;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Set only through setContext, not taken from the fragment's own activity. It must be set
     * before onStart, which uses it for dp conversion and the keyboard service.
     */
    public Context mContext;
    public View rootView;
    /**
     * Read in onStart, so a subclass must change these before the dialog starts.
     * ProtocolDetailDialog does this in onCreateView.
     */
    public int width = 330;
    public int height = 290;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame and background, and the fullscreen no-title
        // theme gives the window no title bar.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        UiUtil.hideBottomUIMenu(window.getDecorView());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            // Both sizes go through dp2px first and are replaced only when both are negative. For
            // example, width -1 and height -1 become -1 and -1, but width -1 with height 290 are
            // both converted.
            wl.width = UiUtil.dp2px(mContext,width);
            wl.height = UiUtil.dp2px(mContext, height);
            // 负值（如MATCH_PARENT）直接使用，不做dp换算
            if (width < 0 && height < 0) {
                wl.width = width;
                wl.height = height;
            }
            window.setAttributes(wl);
            // Applied after the attributes so the immersive flags hide the status and navigation
            // bars on the resized window.
            int type = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.getDecorView().setSystemUiVisibility(type);
        }

        // rootView must be non-null here. Tapping any part of it that does not consume the touch
        // closes the keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏输入法
                if (imm != null) {
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog overrides cancel so that back-key or outside-touch cancels also
        // close the keyboard first. It uses the fragment's view token, and the null checks skip
        // this when the fragment is detached or has no view.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void cancel() {
                if (getActivity() != null && getView() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                super.cancel();
            }
        };
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 在关闭对话框的同时强制关闭输入法
        try {
            // Any exception here, such as from a null mContext or rootView, is printed and the
            // dismissal still reaches super.onDismiss.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }
}
