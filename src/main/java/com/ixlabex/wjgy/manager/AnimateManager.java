/*
 * Static helpers that build property animations on a view, start them immediately and return the
 * Animator. The caller keeps it and later stops it with clearAnimator. Each helper returns null
 * for a null view. Every helper except luckyItem repeats forever, so its animator must be
 * cancelled or it keeps running.
 */
package com.ixlabex.wjgy.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.android.base.helper.Ui;
import com.ixlabex.wjgy.views.animate.BreatheInterpolator;

public class AnimateManager {

    /**
     * A null array and null entries are skipped. cancel leaves each view at whatever value it had
     * reached.
     */
    public static void clearAnimator(Animator... animators) {
        if (animators != null) {
            for (Animator animator : animators) {
                if (animator != null) animator.cancel();
            }
        }
    }

    /**
     * 按钮呼吸动画
     */
    public static Animator breatheButton(View view) {
        if (view == null) return null;
        // The repeat count sits on the child animators, not on the set. The set's duration and
        // interpolator are pushed to each child, so each 1 to 0.93 scale pass takes 1250 ms and
        // then restarts.
        ObjectAnimator btnX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.93f);
        ObjectAnimator btnY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.93f);
        btnX.setRepeatCount(ValueAnimator.INFINITE);
        btnY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new BreatheInterpolator());
        animatorSet.setDuration(1250);
        animatorSet.playTogether(btnX, btnY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 行走气泡
     */
    public static Animator homeWalkBubble(View view) {
        if (view == null) return null;
        // The values are raw pixels, not dp, so the swing of 24 px looks smaller on dense screens.
        // One pass takes 2200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -12, 12);
        animator.setInterpolator(new BreatheInterpolator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.setDuration(2200);
        animator.start();
        return animator;
    }


    /**
     * 金币光影转动
     */
    public static Animator goldOverlayLight(View view) {
        if (view == null) return null;
        // With a single value, the animation runs from the view's rotation at start up to 360. For
        // example, from 0 that is one full turn every 5000 ms, and the linear interpolator keeps
        // the speed constant.
        ObjectAnimator animate = ObjectAnimator.ofFloat(view, "rotation", 360);
        animate.setInterpolator(new LinearInterpolator());
        animate.setRepeatCount(Animation.INFINITE);
        animate.setDuration(5000);
        animate.start();
        return animate;
    }

    /**
     * 金币动画
     */
    public static Animator goldOverlayLuckyLight(View view) {
        if (view == null) return null;
        // Same as goldOverlayLight but faster, at one turn every 3000 ms.
        ObjectAnimator animate = ObjectAnimator.ofFloat(view, "rotation", 360);
        animate.setInterpolator(new LinearInterpolator());
        animate.setRepeatCount(Animation.INFINITE);
        animate.setDuration(3000);
        animate.start();
        return animate;
    }

    /**
     * 手指提示动画
     */
    public static Animator guideHand(View view) {
        if (view == null) return null;
        // The six x and y values are paired by index and spread evenly over 1700 ms, so each of
        // the five moves takes about 340 ms. For example, the hand first goes to (150dp, -30dp).
        ObjectAnimator handX = ObjectAnimator.ofFloat(view, "translationX", 0,
                Ui.dip2px(150), Ui.dip2px(85), Ui.dip2px(180), Ui.dip2px(130), Ui.dip2px(210));
        ObjectAnimator handY = ObjectAnimator.ofFloat(view, "translationY", 0,
                -Ui.dip2px(30), Ui.dip2px(100), Ui.dip2px(80), Ui.dip2px(170), Ui.dip2px(150));
        handX.setRepeatCount(ValueAnimator.INFINITE);
        handY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(1700);
        animatorSet.playTogether(handX, handY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 选中动画
     */
    public static Animator luckyItem(View view) {
        if (view == null) return null;
        // Runs once without a repeat count. It grows to 1.5x and comes back to 1x over 700 ms, so
        // the view ends at its normal size.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(700);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 体检页按钮动画
     */
    public static Animator bodyCheckBtn(View view) {
        if (view == null) return null;
        ObjectAnimator btnX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.92f);
        ObjectAnimator btnY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.92f);
        btnX.setRepeatCount(ValueAnimator.INFINITE);
        btnY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new BreatheInterpolator());
        // Each pass lasts 900 ms, which is 1800 / 2.
        animatorSet.setDuration(1800 / 2);
        animatorSet.playTogether(btnX, btnY);
        animatorSet.start();
        return animatorSet;
    }

}
