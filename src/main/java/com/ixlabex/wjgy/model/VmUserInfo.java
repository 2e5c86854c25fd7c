package com.ixlabex.wjgy.model;

/**
 * Basic user profile fields: createTime is a long, and both boolean flags default to false.
 */
public class VmUserInfo extends BaseVm{

    public long createTime;
    public String mobile;
    public String nickName;
    public String photoUrl;
    public boolean isRestricted;
    public boolean isAnonymous;



}
