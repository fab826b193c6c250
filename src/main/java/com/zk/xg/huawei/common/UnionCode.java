/*
 * Holds the string names of request parameters and status codes as constants in two nested holder
 * classes, with nothing to create or call. The values are the names the server sees, so a constant
 * can be renamed safely, but changing a value changes what is sent or what a comparison matches.
 * Several ServerParams values equal RoleInfo field names, which are the keys Gson writes when that
 * class is serialized.
 */
package com.zk.xg.huawei.common;

/**
 * 华为渠道
 */
public class UnionCode {

    /**
     * Parameter names for device, game, order, role and user data. ROLE_ID_S, SERVER_ZONE,
     * IS_TEST_SERVER and ROLE_CTS equal RoleInfo field names exactly, so JSON that Gson builds
     * from a RoleInfo carries them under these same keys. Others do not match, such as ROLE_ID
     * against the field roleID, or ROLE_NAME against roleName.
     */
    public static final class ServerParams {
        public static final String ANDROID_ID = "android_id"; //  安卓android id
        public static final String MAC = "mac"; //  mac地址
        public static final String IMEI = "imei"; //  IMEI
        public static final String APP_STORE_TYPE = "app_store_type";

        public static final String GAME_ID = "game_id";
        public static final String ACCESS_TOKEN = "access_token";
        //CPS投放渠道
        public static final String UNION_CHANNEL = "ad_id";
        //SDK 渠道
        public static final String UNION_APP_ID = "app_id";
        //SDK 渠道的 拓展参数
        public static final String UNION_EXTEND = "union_extend";

        /**
         * The value is "application_name", not "app_name", and APP_VERSION below is a separate
         * "app_version" key. In the same way, UNION_CHANNEL above sends "ad_id" under a constant
         * name that differs from its value.
         */
        public static final String PACKAGE_NAME = "package_name";//游戏的包名
        public static final String APP_NAME = "application_name";//游戏名

        public static final String APPLICATION_VERSION = "application_version";//游戏版本
        public static final String SDK_VERSION = "sdk_version";//SDK的版本
        public static final String APP_VERSION = "app_version";//渠道的版本
        public static final String ORDER = "order"; //订单号
        public static final String OUT_TRADE_NO = "out_trade_no"; //第三方 订单号
        public static final String PAY_TYPE = "pay_type";//支付方式
        public static final String PRODUCT_AMOUNT = "product_amount";//支付金额
        public static final String PRODUCT_NAME = "product_name"; //商品名称
        public static final String PRODUCT_DESC = "product_desc"; //商品描述
        public static final String EXTRA_DATA = "extra"; //回调参数
        public static final String PRODUCT_ID = "product_id"; //商品 ID
        public static final String PRE_LEVEL = "pre_level"; //当前渠道 角色的等级

        public static final String IS_TEST_SERVER = "is_test_server"; //是否是测试服
        public static final String SERVER_ID = "server_id"; //服务器ID
        public static final String SERVER_NAME = "server_name"; //服务器名字
        public static final String SERVER_ZONE = "server_zone"; //服务器区服
        public static final String ROLE_ID = "role_id"; // 角色id
        public static final String ROLE_ID_S = "role_id_s"; // 上报id
        public static final String ROLE_NAME = "role_name"; //角色名字
        public static final String ROLE_LEVEL = "role_level"; //角色等级
        //上报类型
        public static final String ACTION_TYPE = "action_type"; //0 登录上报 1升级上报
        public static final String VIP_LEVEL = "vip_level"; //vip等级
        public static final String ROLE_CTS = "role_cts"; //角色创建的时间
        public static final String ROLE_INFO = "role_info"; //角色信息
        public static final String GROUP_NAME = "group_name"; //公会名字
        public static final String HW_CHANNEL = "huawei_chltp";
        public static final String HW_ADID = "huawei_adid";
        public static final String OGAME_ID = "ogame_id";

        //ua参数
        public static final String CLIENT_INFO = "client_info";
        public static final String DEVICE_ID = "device_id"; 		//设备ID
        public static final String DEVICE_NAME = "device_name";     //设备名称
        public static final String OS = "os"; 						//操作系统
        public static final String SYSTEM_VERSION = "system_version"; //操作系统版本
        public static final String SCREEN_SIZE = "screen_size";     //屏幕分辨率
        public static final String FROM = "from";                   //终端来源
        public static  final String IMSI=     "imsi";
        public static final String GAME_COIN = "game_coin"; // 游戏货币兑换比例
        public static final String CURRENCY_CODE = "currency_code"; // 游戏货币代码
        public static final String TOTAL_CHARGE = "total_charge"; // 累计充值
        public static final String OPEN_ID = "open_id";
        public static final String SCOPE = "scope";
        public static final String SIGN = "sign";
        public static final String SSOID = "ssoid";
        public static final String TIME = "time";
        /**
         * RATE ("rate") and GAME_COIN ("game_coin") are distinct keys, although both comments
         * describe an exchange ratio. RoleInfo keeps its ratio in the field gameCoin, which Gson
         * writes as "gameCoin", matching neither key.
         */
        public static final String RATE = "rate";// 人民币和游戏币的兑换比例
        public static final String ASYNC_CALLBACK_URL = "callback_url"; // 异步回调地址
        public static final String OAUTH_TYPE = "oauth_type"; //认证类型
        public static final String EXTEND = "extend";


    }


    /**
     * These status codes are strings ("11", "12"), so they must be compared with equals against a
     * String, not against an int.
     */
    public static final class YSDKStatusParams {
        public static final String PAY_ERROR = "11";
        public static final String PAYSTATE_PAY_CANCEL = "12";
    }


}
