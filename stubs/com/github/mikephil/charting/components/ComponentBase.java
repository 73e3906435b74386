/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off, with its text size and colour. */
public class ComponentBase {
    protected boolean mEnabled = true;
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
}
