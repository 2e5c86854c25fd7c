package com.ixlabex.wjgy.views.animate;

import android.view.animation.Interpolator;

/**
 * Breathes in and out once per cycle: 0 → 1 → 0.
 */
public class BreatheInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) ((1 - Math.cos(2 * Math.PI * input)) / 2);
    }
}
