/*
 * Shows a payment web page in a WebView and passes the payer's choice on to PayManager.
 * initVariable reads the pay info, user info and URL from the launching intent, and the pay
 * callback from a static field on UnionHWSDK. initView then builds a fresh WebView, loads the URL
 * and registers a JavaScript bridge under the name "UnionSDK". onNewIntent repeats both steps, so
 * a new intent replaces the page. The back key first walks the web history. When there is no
 * history left, it opens a quit dialog: cancel finishes the activity and continue only closes the
 * dialog.
 */
package com.zk.xg.huawei.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zk.xg.huawei.UnionHWSDK;
import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.res.UIManager;
import com.zk.xg.huawei.server.pay.PayManager;
import com.zk.xg.huawei.ui.base.BaseActivity;
import com.zk.xg.huawei.ui.base.BaseWebView;
import com.zk.xg.huawei.ui.js.AccountJsInterface;
import com.zk.xg.huawei.ui.js.PayJsInterface;
import com.zk.xg.huawei.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. The PAY_INFO and PAY_USER_INFO values must be Serializable, because
     * initVariable reads them with getSerializableExtra.
     */
    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    public static final String PAY_URL = "pay_url";
    private String mUrl;
    private UnionCallBack mUnionCallBack;
    private PayInfo mPayInfo;
    private UnionUserInfo mUnionUserInfo;
    private Button payCancelBtn;
    private Button payContinueBtn;
    /**
     * Holds the latest quit dialog so onClick can dismiss it. Each showDialog call replaces this
     * field and both button fields.
     */
    private Dialog dialog = null;

    private BaseWebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariable must run before initView, because initView reads mUrl, which initVariable
        // sets.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent inside initVariable returns the new extras;
        // without it the old pay info and URL would be loaded again.
        setIntent(intent);
        initVariable();
        // initView builds a new BaseWebView and calls setContentView, so the previous page is
        // dropped rather than navigated.
        initView();
    }


    @Override
    protected void initVariable() {
        // The callback is copied from the static field at this moment. A later change to
        // UnionHWSDK.mPayUnionCallBack only reaches this activity on the next initVariable call.
        mUnionCallBack = UnionHWSDK.mPayUnionCallBack;
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mUnionUserInfo = (UnionUserInfo) getIntent().getSerializableExtra(PAY_USER_INFO);
        mUrl = getIntent().getStringExtra(PAY_URL);
        // The page bridge reads both from PayManager; the page PayManager opens on an h5_pay_url
        // carries neither and keeps them.
        if (mUnionUserInfo != null) {
            PayManager.getInstance().init(mUnionUserInfo, mPayInfo);
        }
    }

    @Override
    protected void initView() {
        webView = new BaseWebView(this);
        webView.getSettings().setAppCacheEnabled(false);
        LogUtil.d("pay_ui = " + mUrl);
        // Any URL with "alipay" anywhere in it loads with no extra headers. For example,
        // ".../alipay/pay?x=1" takes this branch, while every other URL is loaded with a fixed
        // Referer header.
        if (mUrl.contains("alipay")) {
            webView.loadUrl(mUrl);
        } else {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://upload.gamevendor.example");
            webView.loadUrl(mUrl, extraHeaders);
        }

        PayJsInterface payJsInterface = new PayJsInterface();
        payJsInterface.setWebView(webView);
        AccountJsInterface accountJsInterface = new AccountJsInterface();
        accountJsInterface.setWebView(webView);
        // The page's scripts reach payJsInterface as window.UnionSDK. The name must match what the
        // page calls.
        webView.addJavascriptInterface(payJsInterface, "UnionSDK");
        setContentView(webView);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Writes the type and params onto the shared mPayInfo, so a second call overwrites the first.
     * The launching intent must have carried PAY_INFO, or mPayInfo is null here.
     */
    public void pay(int type, String params) {
        LogUtil.i("PayActivitypay type: " + type + ", params: " + params);
        mPayInfo.setPay_type(type);
        mPayInfo.setUnion_extend(params);
        PayManager.getInstance().pay(this, mPayInfo, type, mUnionCallBack);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showDialog();
        }
    }

    public void showDialog() {
        LogUtil.d("payActivity showDialog");
        LayoutInflater inflater = LayoutInflater.from(PayActivity.this);
        View v = inflater.inflate(UIManager.getLayout(PayActivity.this, "oppo_zk_dialog_pay_quit"), null);
        dialog = new AlertDialog.Builder(PayActivity.this).create();
        // The custom view is set only after show(). AlertDialog installs its own content when it
        // is first shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(v);
        payCancelBtn = v.findViewById(UIManager.getID(PayActivity.this, "oppo_dalan_btn_pay_cancel"));
        payContinueBtn = v.findViewById(UIManager.getID(PayActivity.this, "oppo_dalan_btn_pay_continue"));

        payCancelBtn.setOnClickListener(this);
        payContinueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compares against the button fields from the most recent showDialog call, since those are
        // the buttons this listener was attached to.
        if (id == payCancelBtn.getId()) {
            //finish当前activity
            dialog.dismiss();
            this.finish();
        } else if (id == payContinueBtn.getId()) {
            //关闭dialog
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("PayActivity onSaveInstanceState " + outState.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("PayActivity onRestoreInstanceState " + savedInstanceState.toString());
    }
}
