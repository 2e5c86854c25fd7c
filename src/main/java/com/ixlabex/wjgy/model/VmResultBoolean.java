package com.ixlabex.wjgy.model;

/**
 * Wraps a single boolean result, which stays false until it is assigned.
 */
public class VmResultBoolean extends BaseVm {

    /**
     * result : true
     */

    public boolean result;

}
