/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.animation;

/** The easing curves the app names; the stand-in charts draw their end state at once. */
public final class Easing {
    public static final Easing EaseInOutQuad = new Easing();
    private Easing() { }
}
