/*
 * Parses hex colour strings once, at class load, into packed ARGB ints for code that sets colours
 * directly. Six-digit strings get full opacity, and eight-digit strings give alpha first. The
 * value comes from the parsed string, so use that string rather than the field name when picking a
 * colour. A malformed string would make parseColor throw IllegalArgumentException during class
 * initialization, so the first access to Colour would fail.
 */
package com.ixlabex.wjgy.manager.helper;

import android.graphics.Color;

/**
 * The color resources
 * <p>
 * 颜色值资源
 */

public class Colour {

    // 橙色
    public final static int c_ff5645 = Color.parseColor("#FF5645");

    /**
     * Alpha 0x99 is 153 of 255, about 60% opaque, applied here to white.
     */
    public final static int c_99ffffff = Color.parseColor("#99FFFFFF");

    public final static int c_ffec49 = Color.parseColor("#FFEC49");

    public final static int c_c18e00 = Color.parseColor("#C18E00");

    public final static int c_323232 = Color.parseColor("#323232");

    public final static int c_ff3300 = Color.parseColor("#FF3300");

    public final static int c_ff5623 = Color.parseColor("#FF6523");

    public final static int c_8e8e8e = Color.parseColor("#8E8E8E");

    public final static int c_ffe100 = Color.parseColor("#FFE100");

    public final static int c_fbf35f = Color.parseColor("#FBF35F");

    public final static int c_3fa3f1 = Color.parseColor("#3FA3F1");

    public final static int c_503200 = Color.parseColor("#503200");

    public final static int c_99503200 = Color.parseColor("#99503200");

    public final static int c_fc3b40 = Color.parseColor("#FC3B40");

    public final static int c_c57100 = Color.parseColor("#C57100");

    /**
     * Six digits, so alpha defaults to FF and the colour is fully opaque.
     */
    public final static int c_00001e = Color.parseColor("#00001E");

    public final static int c_d9715f = Color.parseColor("#d9715f");

    /** 透明度 60% */
    public final static int c_9a000000 = Color.parseColor("#9a000000");

    /**
     * Zero alpha makes this fully transparent.
     */
    public final static int c_00000000 = Color.parseColor("#00000000");
    public final static int c_99000000 = Color.parseColor("#99000000");
    public final static int c_ffec20 = Color.parseColor("#FFEC20");
    public final static int c_030303 = Color.parseColor("#030303");

    public final static int c_00f6ff = Color.parseColor("#819827");
    public final static int c_ffeb00 = Color.parseColor("#B5C74E");
    public final static int c_fd00ff = Color.parseColor("#B5C74E");

    public final static int c_F8800C = Color.parseColor("#F8800C");

}
