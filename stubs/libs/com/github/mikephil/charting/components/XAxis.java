/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil:MPAndroidChart), which no package registry
 * serves. Only the members this app uses, under the library's own names.
 */
package com.github.mikephil.charting.components;

/**
 * The axis of the x labels.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /**
     * The least free space between two drawn labels, in characters; labels that would come closer
     * are skipped.
     */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
