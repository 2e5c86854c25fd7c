/*
 * Holds the signed-in user's data and stores it through Pref.Rememberable. recent() loads the
 * stored copy, begin fills the fields after login and stores them, and end clears the identity
 * fields and deletes the stored copy. The setters change only the in-memory object and never call
 * remember. A change made through them is therefore lost at restart unless remember is called
 * afterwards. The render methods write fields into TextViews, and most setters return this for
 * chaining.
 */
package com.ixlabex.wjgy.application;

import android.view.View;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.android.base.utils.Str;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class User implements Pref.Rememberable {

    private String mobile;
    private String userId;
    private long createTime;
    private int gold;
    private String accessKey;
    private String wxCode;
    private String photoUrl;
    private String nickName;

    /**
     * Stays true until begin or setRestricted sets a value, so a blank user is treated as
     * restricted.
     */
    private boolean isRestricted = true; //未加载该值时默认就是受限的

    private User() {
    }

    /**
     * Falls back to a blank User when nothing is stored, so callers never get null.
     */
    static User recent() {
        User recent = Pref.remembered(User.class);
        return recent == null ? new User() : recent;
    }

    public void begin(String accessKey, String mobile, String photo, String nickName, long create, boolean restricted) {
        // The user id is the second "_"-separated part of the access key; for example,
        // "ab_12345_x" gives "12345". A key without "_" throws ArrayIndexOutOfBoundsException
        // before any field changes.
        this.userId = accessKey.split("_")[1];
        this.photoUrl = photo;
        this.nickName = nickName;
        this.mobile = mobile;
        this.accessKey = accessKey;
        this.createTime = create;
        this.isRestricted = restricted;
        if (Str.notEmpty(userId))
            CrashReport.setUserId(userId);
        // Stores the whole object under rememberKey, including fields begin does not set, such as
        // gold and wxCode.
        remember();
    }

    public void end() {
        release();
        forget();
    }

    /**
     * Leaves mobile, gold, createTime and isRestricted unchanged.
     */
    public void release() {
        userId = null;
        accessKey = null;
        photoUrl = null;
        nickName = null;
        wxCode = null;
    }

    public User setMobile(String phone) {
        this.mobile = phone;
        return this;
    }

    public User setUserId(String userId) {
        this.userId = userId;
        if (Str.notEmpty(userId)) {
            CrashReport.setUserId(userId);
        }
        return this;
    }

    public User setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    /**
     * Unlike begin, an empty key skips the split. A non-empty key without "_" still throws.
     */
    public User setAccessKeyAndUserId(String accessKey) {
        this.accessKey = accessKey;
        if (Str.notEmpty(accessKey)) {
            this.userId = accessKey.split("_")[1];
        }
        return this;
    }

    public User setWxCode(String wxCode) {
        this.wxCode = wxCode;
        return this;
    }

    public User setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public User setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public void setRestricted(boolean restricted) {
        this.isRestricted = restricted;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    /**
     * A GONE view is made visible before the text is set, so calling this always shows the invite
     * code line.
     */
    public User renderId(TextView textView) {
        if (textView.getVisibility() == View.GONE) textView.setVisibility(View.VISIBLE);
        textView.setText(String.format(Locale.CHINA, "邀请码: %s", userId));
        return this;
    }

    public User renderNickname(TextView textView) {
        textView.setText(nickName);
        return this;
    }

    public User setGold(int gold) {
        this.gold = gold;
        return this;
    }

    public User renderGold(TextView textView) {
        textView.setText(String.valueOf(gold));
        return this;
    }

    public User renderCredit(TextView textView) {
        // FLOOR truncates toward lower values rather than rounding. For example, gold 12345 gives
        // 1.2345 and shows "1.23元"; gold 50 gives "0.00元".
        DecimalFormat df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.FLOOR);
        textView.setText(df.format((double) gold / 10000) + "元");
        return this;
    }

    @Override
    public Pref.Rememberable remember() {
        return Pref.remember(this);
    }

    @Override
    public Pref.Rememberable forget() {
        return Pref.forget(this);
    }

    @Override
    public String rememberKey() {
        // The key is the class name, so only one User is stored at a time, and each remember
        // overwrites the previous one.
        return getClass().getName();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
