/*
 * Plays an exit animation on one view and, only after it ends, loads and starts an entry animation
 * on another. The visibility switch is tied to the entry animation's start, so the outgoing view
 * stays laid out through its whole exit.
 */
package com.lanlalin.core.c;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Custom view animation smooth swap between views
 *
 */
public class ViewAnimationSwapper {

    private Context context;

    public ViewAnimationSwapper(Context context) {
        this.context = context;
    }

    public void swapViews(final int outAnimationId, final int inAnimationId, final View outView, final View inView) {
        Animation out = loadAnimation(outAnimationId);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                // Building the entry animation inside the exit listener puts the two animations in
                // sequence. Each swap creates its own Animation and listener objects, so
                // overlapping swaps share no state.
                Animation in = loadAnimation(inAnimationId);
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {
                        // Both visibility changes happen in the same callback, so the two views
                        // are never shown together, and outView leaves the layout only after its
                        // exit animation has finished.
                        outView.setVisibility(View.GONE);
                        inView.setVisibility(View.VISIBLE);
                    }

                    @Override public void onAnimationEnd(Animation animation) {
                    }

                    @Override public void onAnimationRepeat(Animation animation) {
                    }
                });
                inView.startAnimation(in);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        outView.startAnimation(out);
    }

    /**
     * AnimationUtils returns a new Animation for each call, so one resource id can run on several
     * views at once.
     */
    private Animation loadAnimation(int animationId) {
        return AnimationUtils.loadAnimation(context, animationId);
    }
}
