/*
 * Holds the base URLs for each backend environment and picks one per API family from a single
 * shared environment string. setCurrentEnv stores that string and every getter switches on it, so
 * it must be set before the first getter runs; a null value makes the String switch throw
 * NullPointerException. Strings that match no case fall to the production URL in each getter. The
 * getters do not all group the names the same way, so "debug" and "release" reach different hosts
 * depending on the getter.
 */
package com.android.base.net;

import com.android.base.application.PkgModifyManager;
import com.android.base.helper.Log;

public class Host {
    /**
     * These are the values setCurrentEnv is compared against; "_test" is the key for the test
     * environment, while currentEnv() reports it as "test".
     */
    public static final String ENV_TEST = "_test";
    public static final String ENV_DEV = "dev";
    public static final String ENV_DEBUG = "debug";
    public static final String ENV_RELEASE = "release";
    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_STAGING = "staging";

    public static final String API_TEST_MIDDLE = "http://api.test-backend.example/";

    public static final String API_TEST = "http://api.test-backend.example/";
    /**
     * This is not a compile-time constant: the suffix is fetched from PkgModifyManager's strategy
     * once, when Host is first initialized, and stays fixed for the process.
     */
    public static final String API_TEST_FE = " http://www.test-backend.example:8009/" + PkgModifyManager.strategy().suffixForApi();

    public static final String API_DEV_MIDDLE = "http://api.test-backend.example/";
    public static final String API_DEV = "http://api.test-backend.example/";
    public static final String API_DEV_FE = " http://www.test-backend.example:8009/" + PkgModifyManager.strategy().suffixForApi();


    public static final String API_STAGING_MIDDLE = "https://api.backend.example/";
    public static final String API_STAGING = "https://api.backend.example/";
    public static final String API_STAGING_FE = "https://h5.backend.example/";

    public static final String API_PRODUCTION_MIDDLE = "https://api.backend.example/";
    public static final String API_PRODUCTION = "https://api.backend.example/";
    public static final String API_PRODUCTION_FE = "https://h5.backend.example/";

    // 数据埋点
    public static final String API_HIT_PRODUCTION = "http://stats.backend.example/data/v1" + "?project=mvp";
    public static final String API_HIT_DEV = "http://stats.backend.example/data/v1" + "?project=test";
    public static final String API_HIT_TEST = "http://stats.backend.example/data/v1" + "?project=test";
    public static final String API_HIT_STAGING = "http://stats.backend.example/data/v1" + "?project=test";


    public static final String API_ZM_STAGING = "http://ads-staging.backend.example/";
    public static final String API_ZM_TEST = "http://nap.test-backend.example/nap-api/";
    public static final String API_ZM_TEST_AD = "http://tap.test-backend.example/nap-api/";
    public static final String API_ZM_DEV = "http://192.168.100.220:8080/nap-api/";
    public static final String API_ZM_PRODUCTION = "https://ads.backend.example/";

    /**
     * Every getter reads this field, and nothing checks it on set, so an unknown value just routes
     * to the production branches.
     */
    private static String currentEnv;

    /**
     * Only stores the value; URLs already captured elsewhere, such as the Retrofit base URL built
     * from api(), are not refreshed.
     */
    public static void setCurrentEnv(String env) {
        currentEnv = env;
    }

    /**
     * 基础接口域名
     */
    public static String api() {
        // For example, "debug" gets the same dev host as "dev", and "release" gets the same
        // production host as "production".
        switch (currentEnv) {
            case ENV_TEST:
                return API_TEST;
            case ENV_DEV:
            case ENV_DEBUG:
                return API_DEV;
            case ENV_STAGING:
                return API_STAGING;
            case ENV_PRODUCTION:
            case ENV_RELEASE:
                return API_PRODUCTION;
            default:
                return API_PRODUCTION;
        }
    }

    /**
     * middle层接口域名
     */
    public static String apiMiddle() {
        switch (currentEnv) {
            case ENV_TEST:
                return API_TEST_MIDDLE;
            case ENV_DEV:
            case ENV_DEBUG:
                return API_DEV_MIDDLE;
            case ENV_STAGING:
                return API_STAGING_MIDDLE;
            case ENV_PRODUCTION:
            case ENV_RELEASE:
                return API_PRODUCTION_MIDDLE;
            default:
                return API_PRODUCTION_MIDDLE;
        }
    }


    /**
     * 前端接口
     */
    public static String apiFE() {
        // Only the test and dev branches log the chosen URL; staging and production return without
        // logging.
        switch (currentEnv) {
            case ENV_TEST:
                Log.e("===", "===测试环境接口 " + API_TEST_FE);
                return API_TEST_FE;
            case ENV_DEV:
            case ENV_DEBUG:
                Log.e("===", "===测试环境接口 " + API_DEV_FE);
                return API_DEV_FE;
            case ENV_STAGING:
                return API_STAGING_FE;
            case ENV_PRODUCTION:
            case ENV_RELEASE:
                return API_PRODUCTION_FE;
            default:
                return API_PRODUCTION_FE;
        }
    }


    /**
     * Gives a plain name for the environment. "_test" reports as "test", "production" as
     * "release", while "debug" and unmatched values report as "production".
     */
    public static String currentEnv() {
        switch (currentEnv) {
            case ENV_TEST:
                return "test";
            case ENV_DEV:
                return "dev";
            case ENV_STAGING:
                return "staging";
            case ENV_PRODUCTION:
            case ENV_RELEASE:
                // "release" shares this branch, so both names report "release".
                return "release";
            default:
                return "production";
        }
    }

    /**
     * 数据埋点域名
     */
    public static String apiHit() {
        // Unlike api(), only "dev" reaches the dev branch here. "debug" and "release" fall to the
        // default, so a debug build reports to the ?project=mvp URL rather than ?project=test.
        switch (currentEnv) {
            case ENV_TEST:
                return API_HIT_TEST;
            case ENV_DEV:
                return API_HIT_DEV;
            case ENV_STAGING:
                return API_HIT_STAGING;
            case ENV_PRODUCTION:
            default:
                return API_HIT_PRODUCTION;
        }
    }

    /**
     * 众盟接口
     */
    public static String apiZMAD() {
        // "_test" returns API_ZM_TEST_AD, not API_ZM_TEST. As in apiHit, "debug" and "release"
        // land on the production ad host.
        switch (currentEnv) {
            case ENV_TEST:
                return API_ZM_TEST_AD;
            case ENV_DEV:
                return API_ZM_DEV;
            case ENV_STAGING:
                return API_ZM_STAGING;
            case ENV_PRODUCTION:
            default:
                return API_ZM_PRODUCTION;
        }
    }
}
