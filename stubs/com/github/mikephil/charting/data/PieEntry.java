/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.data;

/** One slice: its value is the entry's y. */
public class PieEntry extends Entry {
    public PieEntry(float value) { super(0f, value); }
    public float getValue() { return getY(); }
}
