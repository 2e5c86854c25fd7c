/*
 * String constants for push payloads: type codes that are compared against PushMsg.type, and JSON
 * key names that match PushMsg fields.
 */
package com.ixlabex.wjgy.push;

public class Base {
     // Payload类型
    public static final String TYPE_EMPTY = "0";            // 空类型，不发通知
    public static final String TYPE_ARTICLE = "1";          // 文章
    public static final String TYPE_WEATHER  = "2";         // 天气
    public static final String TYPE_EXCHANGE  = "3";        // 兑换
    public static final String TYPE_SHORT_VIDEO  = "11";        // 短视频
    public static final String TYPE_MINI_VIDEO  = "10";        // 迷你视频
    public static final String TYPE_RECALL  = "8";          //召回push
    public static final String TYPE_MASTER  = "9";          //大师
    public static final String KEY_TIMESTAMP  = "timestamp";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ARTICLE_ID = "article_id";
    public static final String KEY_URL = "url";
    public static final String KEY_PUSH_ID = "pushID";
}
