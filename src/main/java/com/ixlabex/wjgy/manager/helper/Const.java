/*
 * Groups string keys under the nested RememberKey holder, covering an access key, counters, flags,
 * a device identifier, notification data and day-of-year markers. The constant's value, not its
 * field name, is the actual key string. For example, SERVER_TIME_INTERVAL holds
 * "serverTimeInterval" and OPEN_LUCKY_DAY_OF_YEAR holds "open_lucky_day". Two constants with the
 * same value would address the same entry, so new keys need distinct strings.
 */
package com.ixlabex.wjgy.manager.helper;

/**
 * 常量配置
 */

public class Const {

    /**
     * Static nested class, so its constants are reached as Const.RememberKey.X without any Const
     * instance.
     */
    public static class RememberKey {

        /**
         * Access key
         * 用户访问 key
         */
        public static final String ACCESS_KEY = "access_key";

        /**
         * 请求新文章接口的次数
         */
        public static final String REQUEST_NEWS_TIMES = "request_news_times";

        /**
         * 服务器时间间隔
         */
        public static final String SERVER_TIME_INTERVAL = "serverTimeInterval";


        public static final String OPEN_TIMES = "open_times";


        // 设备 OAID
        public static final String OAID = "oaid";

        public static final String READ_GUIDE_DONT_TIP = "read_guide_dont_tip";


        // UI 状态
        public static final String UI_STATUS = "ui_status";

        // 订阅还是关闭过通知的按钮
        public static final String NOTIFICATION_DONT_TIP = "notification_dont_tip";

        // 保存通知的信息，跳转
        public static final String NOTIFICATION_INFO = "notification_info";



        // 本地打开幸运红包页的的天数,DayOfYear
        public static final String OPEN_LUCKY_DAY_OF_YEAR = "open_lucky_day";
        // 上传安装列表的所在天数DayOfYear
        public static final String UPLOAD_APPS_DAY_OF_YEAR = "upload_apps_dayOfYear";
        // 请求lbs所在天数DayOfYear
        public static final String LBS_DAY_OF_YEAR = "lbs_dayOfYear";
        // 请求 收益弹窗 所在天数DayOfYear
        public static final String INCOME_POP_DAY_OF_YEAR = "income_pop_dayOfYear";
        // 在息屏情况下进程死亡
        public static final String IS_SCREEN_OFF_DIED = "is_screen_off_died";
        // 开通通知弹窗已经显示过
        public static final String IS_OPEN_NOTIFICATION_DIALOG = "is_open_noti_dialog";
        //  api环境
        public static final String apiEnv = "apiEnv";
    }
}
