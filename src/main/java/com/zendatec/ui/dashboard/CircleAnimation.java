/*
 * Animates a view's width and height together between two sizes, so a circular view grows or
 * shrinks. applyTransformation interpolates linearly from maxiumum at the start to minimum at the
 * end. It writes the rounded value to both layout dimensions and requests a layout. isOdd
 * exchanges the two bounds before a run, so the same instance can play in the opposite direction.
 * The height comparison only chooses which log line is printed.
 */
package com.zendatec.ui.dashboard;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CircleAnimation extends Animation {

    private View view;
    private int minimum;
    private int maxiumum;
    private int mFrom;
    private int mto;
    /**
     * Holds the flag last passed to isOdd or setIsOdd; the animation only logs it and does not
     * branch on it.
     */
    private boolean IsOdd=false;


    public CircleAnimation(View view, int maxiumum, int minimum) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.maxiumum = maxiumum;
        this.minimum = minimum;
    }

    public final View getView() {
        return this.view;
    }

    public final void setView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.view = view;
    }

    public final int getMinimum() {
        return this.minimum;
    }

    public final void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public final int getMaxiumum() {
        return this.maxiumum;
    }

    public final void setMaxiumum(int maxiumum) {
        this.maxiumum = maxiumum;
    }

    public final int getMFrom() {
        return this.mFrom;
    }

    public final void setMFrom(int mFrom) {
        this.mFrom = mFrom;
    }

    public final int getMto() {
        return this.mto;
    }

    public final void setMto(int mto) {
        this.mto = mto;
    }

    public final boolean getIsOdd() {
        return this.IsOdd;
    }

    public final void setIsOdd(boolean IsOdd) {
        this.IsOdd = IsOdd;
    }

    public final void isOdd(boolean IsOdd) {
        this.IsOdd=IsOdd;

        Log.i(TAG, "isOdd_26: "+IsOdd);

        // Swap the bounds in either case
        int temp =   maxiumum ;
        int tempMinimum = minimum;
        // Both branches end with the bounds exchanged, so each call reverses the direction
        // whatever the flag is. For example, max 200 and min 100 become max 100 and min 200, and a
        // second call restores them.
        if(this.IsOdd==true){
            this.maxiumum = this.minimum;
            this.minimum = temp;
        }else{
            this.minimum = temp;
            this.maxiumum = tempMinimum;
        }





    }


    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (view.getHeight() >= minimum) {

            Log.i(TAG, "applyTransformation_43: view.getHeight() " +" IsOdd - "+IsOdd+" "+ view.getHeight() + "  1   maxiumum - " + maxiumum + " minimum - " + minimum);

        } else {
            Log.i(TAG, "applyTransformation_43: view.getHeight() " +" IsOdd - "+IsOdd+" "+ view.getHeight() + "  2  maxiumum - " + maxiumum + " minimum - " + minimum+" ");
        }

        // At interpolatedTime 0 the size is maxiumum and at 1 it is minimum; going from 200 to
        // 100, time 0.25 gives 175. Despite its name, maxiumum is just the start size and may be
        // the smaller value.
        final float newHeight =maxiumum +interpolatedTime * (minimum - maxiumum);

        // The same value goes to width and height, which keeps the view square. requestLayout
        // makes the new size apply on the next layout pass.
        view.getLayoutParams().height = kotlin.math.MathKt.roundToInt(newHeight);
        view.getLayoutParams().width = kotlin.math.MathKt.roundToInt(newHeight);
        view.requestLayout();
    }
    public static final CircleAnimation.Companion Companion = new CircleAnimation.Companion((DefaultConstructorMarker)null);
    public static final String TAG = "CircleAnimation";
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
