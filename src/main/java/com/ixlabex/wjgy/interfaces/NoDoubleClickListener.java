/*
 * Click listener that passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last click it accepted.
 */
package com.ixlabex.wjgy.interfaces;

import android.view.View;

import java.util.Calendar;

/**
 * 防连点
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks do not move lastClickTime. The test is strictly greater than, so a click
        // exactly 1000 ms later is dropped. The first click passes because lastClickTime starts at
        // 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * @param v 点击的view
     */
    public abstract void onNoDoubleClick(View v);

}
