/*
 * Wraps the default greenrobot EventBus instance with guarded register and unregister calls and
 * with helpers that post plain String keys taken from EventBusKey. Subscribers therefore receive a
 * String event and compare it against those constants. ControllerWrapper pairs a Navigatable with
 * an optional scheme so both travel as one event object. A subscriber only receives posts made
 * after it registers.
 */
package com.ixlabex.wjgy.manager.helper;

import com.android.base.controller.Navigatable;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus messages
 * 常用的 EventBus 消息体
 *
 */

public class HEventBus {

    /**
     * Checks first because EventBus throws an exception when the same subscriber is registered
     * twice, so calling this again is a no-op.
     */
    public static void register(Object o) {
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
    }

    /**
     * Only unregisters a registered object, so it can be called from teardown even when register
     * never ran.
     */
    public static void unRegister(Object o) {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }

    /**
     * 字符串 EventBus
     */

    public static class EventBusKey {

        public final static String OPEN_WALK = "openWalk";

        /**
         * 打开任务大厅
         */
        public final static String OPEN_TASK = "openTask";

        /**
         * 打开幸运红包页面
         */
        public final static String OPEN_LUCKY = "openLucky";

        /**
         * 打开我的页面
         */
        public final static String OPEN_ME = "openMe";

        /**
         * 登录成功
         */
        public final static String LOGIN_SUCCESS = "LOGIN_SUCCESS";

        public final static String OTHER_DEVICE_LOGIN = "OTHER_DEVICE_LOGIN";

        public final static String RESTRICT_CHANGE = "RESTRICT_CHANGE";
    }

    //--------------------------- send eventbus ---------------------------------//

    /**
     * 打开步行页面
     */
    public static void postOpenWalk() {
        postStringEventBus(EventBusKey.OPEN_WALK);
    }

    /**
     * 打开任务大厅
     */
    public static void postOpenTaskHall() {
        postStringEventBus(EventBusKey.OPEN_TASK);
    }

    /**
     * 打开幸运红包页面
     */
    public static void postOpenLucky() {
        postStringEventBus(EventBusKey.OPEN_LUCKY);
    }

    /**
     * 打开我的页面
     */
    public static void postOpenMe() {
        postStringEventBus(EventBusKey.OPEN_ME);
    }


    public static void postLoginSuccess() {
        postStringEventBus(EventBusKey.LOGIN_SUCCESS);
    }

    public static void postRestrictChange() {
        postStringEventBus(EventBusKey.RESTRICT_CHANGE);
    }

    /**
     * Posts the raw String, so every subscriber method taking a String gets all keys and must
     * filter by value. POSTING-mode subscribers run on the caller's thread before this returns.
     */
    public static void postStringEventBus(String key) {
        EventBus.getDefault().post(key);
    }

    /**
     * 传递 Navigatable 和 Scheme 的对象
     * 专用于 EventBus
     */
    public static class ControllerWrapper {

        /**
         * Leaves the scheme null, so receivers must null-check getScheme.
         */
        public ControllerWrapper(Navigatable navigatable) {
            this(navigatable, null);
        }

        public ControllerWrapper(Navigatable navigatable, String scheme) {
            this.navigatable = navigatable;
            this.scheme = scheme;
        }

        private Navigatable navigatable;

        private String scheme;

        public Navigatable getNavigatable() {
            return navigatable;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
