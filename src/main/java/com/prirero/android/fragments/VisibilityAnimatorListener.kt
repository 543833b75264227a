package com.prirero.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView

// Shows the view when a show animation starts, hides it when a hide animation ends.
private class VisibilityAnimatorListener(private val visible: Boolean, private val view: TextView) :
    AnimatorListenerAdapter() {

    /**
     * Visibility is set at start so the show animation is seen as it runs.
     */
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (visible) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding waits for the end so the hide animation plays before the view leaves layout.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!visible) {
            view.visibility = View.GONE
            // Drops the click handler so a hidden view keeps no reference to it.
            view.setOnClickListener(null)
        }
    }
}
