/*
 * Opens the payment screen. The user info, payment info and URL go into the intent's extras under
 * fixed keys, and the receiving activity reads them back by those keys.
 */
package com.zk.xg.huawei.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.ui.PayActivity;

/**
 * Description:This class makes it convenient to invoke ui
 */

public class InvokeUi {

    public static void invokePay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo, String url) {
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay_user_info", unionUserInfo);
        bundle.putSerializable("pay_info", payInfo);
        // A String is Serializable, so the URL is stored with the same call as the two beans. The
        // key "pay_url" must match the one the payment screen reads.
        bundle.putSerializable("pay_url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
