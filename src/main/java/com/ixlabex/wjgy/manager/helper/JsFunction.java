/*
 * Holds the names of JavaScript callbacks the Java side calls into, plus the AdResult status
 * strings sent with them. The script side must use exactly the same spelling, so renaming a
 * constant stops its handler from being reached.
 */
package com.ixlabex.wjgy.manager.helper;

public class JsFunction {

    /** java 主动调用 js 方法 */

    /** app主动获取环境信息 */
    public static final String getAppInfoCallback = "getAppInfoCallback";

    /** app version */
    public static final String getAppVersionNameCallback = "getAppVersionNameCallback";

    /** 获取广告点击按钮的结果（闪屏） */
    public static final String onSplashAdDone = "onSplashAdDone";

    /** 微信登录 */
    public static final String wxLoginResult = "wxLoginResult";

    /** 微信分享 */
    public static final String wxShareResult = "wxShareResult";

    public static final String ZK_TASK_RESULT = "zkTaskResult";

    /** 图片广告结果 */
    public static final String IMAGE_AD_RESULT = "imageAdResult";

    /** 视频广告结果 */
    public static final String VIDEO_AD_RESULT = "videoAdResult";

    /** 带名称的图片广告结果 */
    public static final String imageAdResultWithName = "imageAdResultWithName";

    public static final String ZK_VIDEO_TASK_RESULT = "zkVideoTaskResult";

    public static final String viewOpenState = "viewOpenState";

    public static final String APP_ENV = "appEnv";

    public static final String onWxSubscribeMessage = "onWxSubscribeMessage";

    /**
     * Several codes share a value: VIDEO_END and ZK_VIDEO_END are both "2", and SHARE_CODE and
     * LOAD_FAIL are both "0", so a receiver can tell them apart only from the callback they arrive
     * through.
     */
    public class AdResult {
        public static final String VIDEO_END = "2";
        public static final String ZK_VIDEO_END = "2";
        public static final String LOAD_OK = "1";
        public static final String SHARE_CODE = "0";
        public static final String LOAD_FAIL = "0";
    }

}
