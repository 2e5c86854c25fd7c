/*
 * Feeds HActivityLifecycle's start and stop callbacks directly with two Robolectric activities and
 * records each front and back call its listener receives.
 */
package com.ixlabex.wjgy.application;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The foreground count: front once per move from zero started activities, back at zero.
 */
@RunWith(RobolectricTestRunner.class)
public class HActivityLifecycleTest {

    @Test
    public void frontAndBackOncePerMoveThroughZero() {
        List<String> moves = new ArrayList<>();
        HActivityLifecycle lifecycle = new HActivityLifecycle(new HActivityLifecycle.OnAppStatusListener() {
            @Override
            public void onFront() {
                moves.add("front");
            }

            @Override
            public void onBack() {
                moves.add("back");
            }
        });
        Activity a = Robolectric.buildActivity(Activity.class).get();
        Activity b = Robolectric.buildActivity(Activity.class).get();
        lifecycle.onActivityStarted(a);
        lifecycle.onActivityStarted(b);
        // b is still started, so the count stays above zero and no back is reported.
        lifecycle.onActivityStopped(a);
        assertEquals(List.of("front"), moves);
        lifecycle.onActivityStopped(b);
        // b's stop brings the count to zero, which is back; a's start from zero is a new front.
        lifecycle.onActivityStarted(a);
        assertEquals(List.of("front", "back", "front"), moves);
    }
}
