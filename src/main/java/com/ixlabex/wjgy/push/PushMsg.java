package com.ixlabex.wjgy.push;

import com.android.base.proguard.Keep;

import java.io.Serializable;

/**
 * Gson target for push payload JSON: every field name must match its JSON key, and all values stay
 * strings.
 */
public class PushMsg implements Keep, Serializable {

    public String type;
    public String timestamp;
    public String title;
    public String pushID;
    public String id;
    public String url;
    public String article_id;
    public String content;
}
