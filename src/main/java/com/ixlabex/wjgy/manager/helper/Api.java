/*
 * Keeps one process-wide environment key in a static field and maps it to a long name, a
 * one-letter code, a main server base URL and a recommendation service URL. setCurrentEnv has to
 * run before the lookups for them to reflect a chosen environment. Until then, or for any string
 * that is not one of the ENV_ constants, the lookups fall back to production values. Matching is
 * exact and case-sensitive.
 */
package com.ixlabex.wjgy.manager.helper;

/**
 * Environment configuration
 * 环境配置
 */
public class Api {

    /**
     * Current environment
     * 当前环境
     * current environment: production, test, development, staging
     */
    private static String currentEnv = "";

    // 开发环境
    public static final String ENV_DEV = "dev";
    // 测试环境
    public static final String ENV_TEST = "_test";
    // 预发布环境，staging
    public static final String ENV_STAGING = "staging";
    // 预发布环境，不压缩的包，staging
    public static final String ENV_STAGING_NO_MIN = "stagingnomin";

    // 生产环境，production
    public static final String ENV_PRODUCTION = "production";

    /**
     * 服务器地址
     */
    public static final String API_DEV = "http://192.168.100.220:8040/";
    public static final String API_STAGING = "http://staging.api.example/";
    public static final String API_PRODUCTION = "https://api.example/";
    public static final String API_TEST = "http://test.api.example/";


    /**
     * 推荐服务地址
     */
    public static final String API_RECOMMEND_TEST = "http://test-recommend.example/";
    public static final String API_RECOMMEND_STAGING = "http://172.16.11.190:9750/";
    public static final String API_RECOMMEND_PRODUCTION = "https://recommend.example/";


    /**
     * Stores the key that every lookup below switches on. Passing null makes those later switches
     * throw NullPointerException, because a switch on a null String does.
     */
    public static void setCurrentEnv(String env) {
        currentEnv = env;
    }

    public static String getCurrentEnv() {
        return currentEnv;
    }

    /**
     * Normalizes the key to a plain name. The test key "_test" becomes "test", both staging keys
     * become "staging", and any unmatched key returns "production".
     */
    public static String currentEnv() {
        String envStr = "production";
        switch (currentEnv) {
            case ENV_DEV:
                envStr = "dev";
                break;
            case ENV_TEST:
                envStr = "test";
                break;
            case ENV_STAGING:
            case ENV_STAGING_NO_MIN:
                envStr = "staging";
                break;
            case ENV_PRODUCTION:
                envStr = "production";
                break;
        }
        return envStr;
    }
    /**
     * Same mapping reduced to one letter and returned as a one-character string. For example,
     * "stagingnomin" gives "s" and an unset key gives "p".
     */
    public static String getCurrentEnvForShort() {
        char envChar = 'p';
        switch (currentEnv) {
            case ENV_DEV:
                envChar = 'd';
                break;
            case ENV_TEST:
                envChar = 't';
                break;
            case ENV_STAGING:
            case ENV_STAGING_NO_MIN:
                envChar = 's';
                break;
            case ENV_PRODUCTION:
                envChar = 'p';
                break;
        }
        return "" + envChar;
    }

    /**
     * 服务器地址，开发环境也使用测试服务器
     */
    public static String api() {
        // Default used for any key not matched below, including the value held before
        // setCurrentEnv is called.
        String apiString = API_PRODUCTION;
        switch (currentEnv) {
            case ENV_DEV:
                apiString = API_TEST;
                break;
            case ENV_TEST:
                apiString = API_TEST;
                break;
            case ENV_STAGING:
            case ENV_STAGING_NO_MIN:
                apiString = API_STAGING;
                break;
            case ENV_PRODUCTION:
                apiString = API_PRODUCTION;
                break;
        }
        return apiString;
    }

    /**
     * 推荐服务地址
     */
    public static String apiRecommend() {
        // Every path, whether matched or falling through to the default (dev and "stagingnomin"
        // included), returns the production recommendation URL.
        String apiString = API_RECOMMEND_PRODUCTION;
        switch (currentEnv) {
            case ENV_TEST:
                apiString = API_RECOMMEND_PRODUCTION;
                break;
            case ENV_STAGING:
                apiString = API_RECOMMEND_PRODUCTION;
                break;
            case ENV_PRODUCTION:
                apiString = API_RECOMMEND_PRODUCTION;
                break;
        }
        return apiString;
    }
}
