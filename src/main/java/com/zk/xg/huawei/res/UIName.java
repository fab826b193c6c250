/*
 * Holds resource names as strings, grouped by resource type (id, layout, anim, drawable, string,
 * style), so that views, layouts and styles can be referred to by name. Every value carries an
 * "oppo_" prefix that the field names leave out. The anim and drawable groups declare no names.
 */
package com.zk.xg.huawei.res;

public class UIName {

    /**
     * 控件 ID 名称
     */
    public static final class id {
        //"继续充值"按钮ID
        public static final String dalan_btn_pay_continue = "oppo_dalan_btn_pay_continue";
        //"取消充值"按钮 ID
        public static final String dalan_btn_pay_cancel = "oppo_dalan_btn_pay_cancel";
        //"提示文案"的ID
        public static final String dalan_tv_message = "oppo_dalan_tv_message";
        //提示框整体
        public static final String zk_ll_loading_dialog = "oppo_zk_ll_loading_dialog";
        //进度条
        public static final String zk_pb_loading_progress_bar = "oppo_zk_pb_loading_progress_bar";
        //文字提醒
        public static final String zk_tv_loading_remind = "oppo_zk_tv_loading_remind";

    }

    public static final class layout {

        /**
         * Layout names for the pay-quit dialog, the loading dialog and a toast view.
         */
        public static final String zk_dialog_pay_quit = "oppo_zk_dialog_pay_quit";
        public static final String zk_dialog_loading = "oppo_zk_dialog_loading";
        public static final String zk_core_toast = "oppo_zk_core_toast";

    }

    public static final class anim {
    }


    public static final class drawable {

    }


    /**
     * string.xml 中的变量
     */
    public static final class string {
        /**
         * Holds the name of a string resource, not the string's value.
         */
        public static final String OPPO_APP_SECRET = "oppo_app_secret";
    }


    public static final class style {
        /**
         * Same name string as layout.zk_dialog_loading, but used as a style name.
         */
        public static final String zk_load_dialog = "oppo_zk_dialog_loading";
    }
}
