package com.example.woodson.myddkz.Donghua;

import android.animation.TypeEvaluator;

/**
 * Moves from the start value past the end value and back to it (back ease-out), so a panel
 * overshoots and settles.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 1f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // 已播放的时间
        float t = mDuration * fraction;
        return backEaseOut(t, startValue, endValue - startValue, mDuration);
    }

    private float backEaseOut(float t, float begin, float change, float duration) {
        t = t / duration - 1;
        return change * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + begin;
    }
}
