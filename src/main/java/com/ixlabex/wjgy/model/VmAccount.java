package com.ixlabex.wjgy.model;

/**
 * The account as the server gives it, with the device fields the app adds for the script.
 */
public class VmAccount extends BaseVm {

    public String accessKey;
    public String nickName;
    public String photoUrl;
    public String os;
    public String oaid;
    public String mac;
    public String channel;
    public String appVersion;
    public String inviteCode;
    public String deviceId;
    public String brand;
    public String osVersion;
    public String gps;
}
