/*
 * Converts dp to pixels at the current density and reports the screen height.
 */
package com.android.base.helper;

import com.android.base.application.BaseApp;

public class Ui {

    public static int dip2px(float dp) {
        float density = BaseApp.instance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight() {
        return BaseApp.instance().getResources().getDisplayMetrics().heightPixels;
    }
}
