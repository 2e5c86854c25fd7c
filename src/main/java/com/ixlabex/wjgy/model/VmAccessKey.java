package com.ixlabex.wjgy.model;

/**
 * Wraps the single access key string of a BaseVm response.
 */
public class VmAccessKey extends BaseVm {

    public String accessKey;

}
