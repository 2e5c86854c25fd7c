/*
 * Supplies this package's own values through one shared Strategy from strategy(): ad ids read from
 * AdConst, the display name read from string resources, and fixed texts for the English name, the
 * crash-report id and the API path suffix.
 */
package com.android.base.application;

import com.android.base.R;
import com.ixlabex.wjgy.manager.helper.AdConst;

/**
 * The values that tell this package apart from the other builds of the app.
 */
public class PkgModifyManager {

    private static final Strategy STRATEGY = new Strategy();

    public static Strategy strategy() {
        return STRATEGY;
    }

    public static class Strategy {

        public int appId() {
            return AdConst.APP_ID;
        }

        public String ttAppId() {
            return AdConst.APP_TT;
        }

        public String gdtAppId() {
            return AdConst.APP_GDT;
        }

        public String appChiName() {
            // Reads through BaseApp.instance(), which is only set in BaseApp.onCreate, so calling
            // this earlier fails with a NullPointerException.
            return BaseApp.instance().getString(R.string.app_name);
        }

        public String appEngName() {
            return "wjgy";
        }

        public int pkgId() {
            // Returns the same AdConst.APP_ID that appId() returns.
            return AdConst.APP_ID;
        }

        public String buglyAppId() {
            return "YOUR_BUGLY_APP_ID";
        }

        public String suffixForApi() {
            return "wjgy/";
        }
    }

    /**
     * The package's strategy holder, made once.
     */
    public static class abt {

        private static abt instance;

        /**
         * Lazily creates one abt under the class lock, so concurrent first calls still share a
         * single object.
         */
        public static synchronized abt getInstance() {
            if (instance == null) {
                instance = new abt();
            }
            return instance;
        }
    }
}
