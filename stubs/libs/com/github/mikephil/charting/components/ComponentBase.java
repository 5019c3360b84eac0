/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil:MPAndroidChart), which no package registry
 * serves. Only the members this app uses, under the library's own names.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Text settings shared by the legend and the axes. The text size is in dp.
 */
public abstract class ComponentBase {

    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
