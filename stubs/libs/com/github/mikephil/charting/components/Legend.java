/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil:MPAndroidChart), which no package registry
 * serves. Only the members this app uses, under the library's own names.
 */
package com.github.mikephil.charting.components;

/**
 * The row naming each data set next to a mark in its color.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        CIRCLE
    }

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    private LegendForm form = LegendForm.CIRCLE;
    private LegendPosition position = LegendPosition.ABOVE_CHART_RIGHT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
