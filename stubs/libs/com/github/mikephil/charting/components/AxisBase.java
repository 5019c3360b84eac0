/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil:MPAndroidChart), which no package registry
 * serves. Only the members this app uses, under the library's own names.
 */
package com.github.mikephil.charting.components;

/**
 * Whether an axis draws its grid lines and its axis line.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }
}
