/*
 * Runs a horizontal slide-and-fade of one view as an RxJava Completable source, completing when
 * the transition ends. Each subscription first snaps the view to a start pose, then animates
 * translationX and alpha to an end pose chosen from the transition kind, distance and duration.
 * Entering views are made visible before animating, and exiting views are set to GONE in the end
 * action just before completion. The two NONE kinds skip animation and complete synchronously.
 */
package com.pspdfkit.framework;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class ViewTransitionAnimator implements CompletableOnSubscribe {

    /**
     * Enter kinds end at translation 0 and full alpha; exit kinds end offset by the distance and
     * transparent.
     */
    public enum Transition {
        /** Will not do an entering animation. */
        ENTER_NONE,
        /** Will not do an exiting animation. */
        EXIT_NONE,
        /** The transition will be from right to left. */
        ENTER_FROM_RIGHT,
        /** The transition will be from left to right. */
        ENTER_FROM_LEFT,
        /**
         * Slides from rest to minus the distance while fading out.
         */
        EXIT_TO_LEFT,
        /**
         * Slides from rest to plus the distance while fading out.
         */
        EXIT_TO_RIGHT
    }

    private final View view;
    private final Transition transition;
    private final Interpolator interpolator = new DecelerateInterpolator();
    private final long duration;
    /**
     * Horizontal offset used as the start or end position, with its sign applied per direction.
     */
    private final float distance;

    public ViewTransitionAnimator(View view, Transition transition,
                                  long duration, float distance) {
        this.view = view;
        this.transition = transition;
        this.duration = duration;
        this.distance = distance;
    }

    @Override
    public void subscribe(final CompletableEmitter subscriber) throws Exception {
        if (transition == Transition.ENTER_NONE) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(0.0f);
            view.setAlpha(1.0f);
            subscriber.onComplete();
            return;
        }

        if (transition == Transition.EXIT_NONE) {
            view.setVisibility(View.GONE);
            subscriber.onComplete();
            return;
        }

        // With distance 100, ENTER_FROM_LEFT starts at -100 with alpha 0 and slides right into
        // place; exit kinds start at rest and fully opaque.
        switch (transition) {
            case ENTER_FROM_LEFT:
                view.setTranslationX(-distance);
                view.setAlpha(0.0f);
                break;
            case ENTER_FROM_RIGHT:
                view.setTranslationX(distance);
                view.setAlpha(0.0f);
                break;
            case EXIT_TO_LEFT:
            case EXIT_TO_RIGHT:
            default:
                view.setTranslationX(0.0f);
                view.setAlpha(1.0f);
                break;
        }

        float finalTranslationX = 0.0f;
        float finalAlpha = 1.0f;
        switch (transition) {
            case ENTER_FROM_LEFT:
            case ENTER_FROM_RIGHT:
                finalTranslationX = 0.0f;
                finalAlpha = 1.0f;
                break;
            case EXIT_TO_LEFT:
                finalTranslationX = -distance;
                finalAlpha = 0.0f;
                break;
            case EXIT_TO_RIGHT:
                finalTranslationX = distance;
                finalAlpha = 0.0f;
                break;
        }

        // An entering view must be made visible before the animation starts, or a GONE view would
        // animate unseen.
        final boolean enteredView = transition == Transition.ENTER_FROM_LEFT ||
                transition == Transition.ENTER_FROM_RIGHT;
        if (enteredView) {
            view.setVisibility(View.VISIBLE);
        }

        // The reassigned locals are copied into finals so the anonymous end action can capture
        // them.
        final float finalTranslationX1 = finalTranslationX;
        final float finalAlpha1 = finalAlpha;
        final boolean finalEnteredView = enteredView;

        // Animate translation and alpha, hide exiting views at the end and then signal completion.
        ViewCompat.animate(view)
                .translationX(finalTranslationX1)
                .alpha(finalAlpha1)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Only exiting views are hidden, after the fade, so they end GONE rather
                        // than merely transparent and offset.
                        if (!finalEnteredView) {
                            view.setVisibility(View.GONE);
                        }

                        subscriber.onComplete();
                    }
                });
    }
}
