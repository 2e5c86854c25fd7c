/*
 * Holds fixed ad-setup values: one integer app number, two string app identifiers plus a test
 * identifier, and integer placement numbers for splash and image-page slots, each paired with a
 * test value.
 */
package com.ixlabex.wjgy.manager.helper;

public class AdConst {

    public static final int APP_ID = 317;
    public static final String APP_TT = "YOUR_TT_APP_ID";
    public static final String APP_GDT = "YOUR_GDT_APP_ID";

    public static final String APP_TT_TEST = "YOUR_TT_TEST_APP_ID";

    public static final int POS_SPLASH = 1000489;
    public static final int POS_IMAGE_PAGE = 1000490;

    public static final int POS_SPLASH_TEST = 1000581;
    public static final int POS_IMAGE_PAGE_TEST = 1000582;

    /**
     * The pop-up image and video placements are declared only as test values.
     */
    public static final int POS_IMAGE_POP_TEST = 1000583;
    public static final int POS_VIDEO_TEST = 1000584;

}
