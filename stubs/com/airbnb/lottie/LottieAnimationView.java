package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Lottie's animation view, a renderer that cannot be used here: an ImageView whose
 * playAnimation turns its image once round over two seconds and tells the listeners.
 */
public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f).setDuration(2000);

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.addUpdateListener(animation -> setRotation((float) animation.getAnimatedValue()));
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    /**
     * Only spins the image; Lottie plays the loaded composition.
     */
    public void playAnimation() {
        animator.start();
    }
}
