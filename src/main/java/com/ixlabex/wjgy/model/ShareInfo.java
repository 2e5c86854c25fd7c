/*
 * Plain data holder for share details; all fields are public, and toString comes from BaseVm,
 * which serializes the object to JSON with Gson.
 */
package com.ixlabex.wjgy.model;

public class ShareInfo extends BaseVm {

    public String nickName;
    public String userId;
    public String yqmStrXy;
    public String nickNameXy;
    public String avatarXy;
    public String userIdXy;
    public String shareQrCode;
    public String shareH5;
    public String userHeadImg;
    public int bgImage;
}
