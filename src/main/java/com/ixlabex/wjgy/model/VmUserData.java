package com.ixlabex.wjgy.model;

/**
 * Wraps a VmAccount under userData, which stays null until it is assigned.
 */
public class VmUserData extends BaseVm{

    public VmAccount userData;

}
