/*
 * Holds this package's custom permission names as string constants in a nested class, so code can
 * refer to them by constant instead of repeating the literal names.
 */
package com.ixlabex.wjgy;

public final class Manifest {
  public static final class permission {
    public static final String HPUSH_RECEIVE = "com.ixlabex.wjgy.permission.HPUSH_RECEIVE";

    public static final String JPUSH_MESSAGE = "com.ixlabex.wjgy.permission.JPUSH_MESSAGE";

    public static final String KW_SDK_BROADCAST = "com.ixlabex.wjgy.permission.KW_SDK_BROADCAST";

    /**
     * MIPUSH
     */
    public static final String MIPUSH_RECEIVE = "com.ixlabex.wjgy.permission.MIPUSH_RECEIVE";

    /**
     * Permission Getui SDK
     */
    public static final String wjgy = "getui.permission.GetuiService.com.ixlabex.wjgy";
  }
}
