package com.ixlabex.wjgy.model;

/**
 * Holds a single version name string and, unlike its neighbours, does not extend BaseVm.
 */
public class VersionData {

    public String versionName;

}
