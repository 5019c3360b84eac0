/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil:MPAndroidChart), which no package registry
 * serves. Only the members this app uses, under the library's own names. It draws a still chart:
 * legend, value axes, x labels and the lines of the data sets; it has no touch gestures and no
 * animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    /** Number of labels on a value axis, bottom and top included. */
    private static final int Y_LABEL_COUNT = 6;

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData data;
    private String description = "Description";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    // The chart is drawn still, so the touch settings below change nothing in this stand-in.

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Removes the data; the chart then shows the no-data text.
     */
    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Shows the data at once; this stand-in does not animate.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        paint.setTypeface(null);

        // Without data, only the no-data description is drawn, and nothing at all when that is
        // empty; MPAndroidChart also draws its own default no-data text.
        if (data == null || data.getDataSets().isEmpty()) {
            if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        List<String> xVals = data.getXVals();

        // Range and labels of each value axis; an axis no set is drawn against has no range.
        float[] leftRange = range(axisLeft, sets);
        float[] rightRange = range(axisRight, sets);
        float leftWidth = leftRange == null ? 0 : labelsWidth(axisLeft, leftRange, density) + pad;
        float rightWidth = rightRange == null ? 0 : labelsWidth(axisRight, rightRange, density) + pad;

        float legendHeight = legend.getTextSize() * density + pad;
        float xLabelHeight = xAxis.getTextSize() * density + pad;
        float left = pad + leftWidth;
        float right = getWidth() - pad - rightWidth;
        float top = pad + legendHeight;
        float bottom = getHeight() - pad - xLabelHeight;
        if (right <= left || bottom <= top) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        drawLegend(canvas, sets, density, pad);

        int count = xVals.size();
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        drawXAxis(canvas, xVals, left, right, top, bottom, step, density);
        if (leftRange != null) {
            drawYAxis(canvas, axisLeft, leftRange, left, right, top, bottom, density);
        }
        if (rightRange != null) {
            drawYAxis(canvas, axisRight, rightRange, left, right, top, bottom, density);
        }

        for (ILineDataSet set : sets) {
            float[] r = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
            drawDataSet(canvas, set, r, left, right, top, bottom, step, count, density);
        }

        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, getHeight() - pad, paint);
        }
    }

    /**
     * {min, max} of an axis: from 0 (or the lowest value below it) to the fixed top, or else to
     * the highest value drawn against the axis.
     */
    private float[] range(YAxis axis, List<ILineDataSet> sets) {
        boolean any = false;
        float min = 0;
        float max = 0;
        for (ILineDataSet set : sets) {
            if (set.getAxisDependency() != axis.getAxisDependency()) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                if (!any) {
                    max = e.getVal();
                    any = true;
                }
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (!any) {
            return null;
        }
        // The axis ends exactly at the fixed top or at the highest value; MPAndroidChart by
        // default adds spacing above the top value.
        if (axis.isAxisMaxCustom()) {
            max = axis.getAxisMaxValue();
        }
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    private static String format(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    private void applyText(ComponentBase component, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(component.getTypeface());
        paint.setTextSize(component.getTextSize() * density);
        paint.setColor(component.getTextColor());
    }

    private float labelsWidth(YAxis axis, float[] range, float density) {
        applyText(axis, density);
        float width = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            // Labels split the range into five equal steps, so they need not be round numbers (a
            // range of 0 to 7 gives 0, 1.4, 2.8, 4.2, 5.6 and 7); MPAndroidChart picks rounded
            // intervals instead.
            float value = range[0] + (range[1] - range[0]) * i / (Y_LABEL_COUNT - 1);
            width = Math.max(width, paint.measureText(format(value)));
        }
        return width;
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets, float density, float pad) {
        applyText(legend, density);
        float formSize = 8 * density;
        float gap = 4 * density;
        float total = 0;
        for (ILineDataSet set : sets) {
            total += formSize + gap + paint.measureText(set.getLabel()) + 2 * gap;
        }
        // ABOVE_CHART_RIGHT: one row at the top, ending at the right edge.
        float x = getWidth() - pad - total;
        float baseline = pad + legend.getTextSize() * density;
        float centerY = baseline - legend.getTextSize() * density / 3;
        for (ILineDataSet set : sets) {
            paint.setColor(set.getColor());
            // The legend form is always a filled circle here, while MPAndroidChart's default form
            // is a square.
            canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, paint);
            x += formSize + gap;
            paint.setColor(legend.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), x, baseline, paint);
            x += paint.measureText(set.getLabel()) + 2 * gap;
        }
    }

    private void drawXAxis(Canvas canvas, List<String> xVals, float left, float right, float top,
                           float bottom, float step, float density) {
        applyText(xAxis, density);
        paint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (String label : xVals) {
            widest = Math.max(widest, paint.measureText(label));
        }
        // A label is drawn only every modulus-th place, so that neighbours keep the set space.
        float needed = widest + xAxis.getSpaceBetweenLabels() * paint.measureText("h");
        int modulus = step > 0 ? Math.max(1, (int) Math.ceil(needed / step)) : 1;
        float baseline = bottom + xAxis.getTextSize() * density + 2 * density;
        for (int i = 0; i < xVals.size(); i += modulus) {
            float x = xVals.size() > 1 ? left + i * step : (left + right) / 2;
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint();
                canvas.drawLine(x, top, x, bottom, paint);
                applyText(xAxis, density);
                paint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(xVals.get(i), x, baseline, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            gridPaint();
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float left, float right,
                           float top, float bottom, float density) {
        boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (Y_LABEL_COUNT - 1);
            float y = bottom - (bottom - top) * i / (Y_LABEL_COUNT - 1);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint();
                canvas.drawLine(left, y, right, y, paint);
            }
            applyText(axis, density);
            paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = isLeft ? left - 4 * density : right + 4 * density;
            canvas.drawText(format(value), x, y + axis.getTextSize() * density / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            gridPaint();
            float x = isLeft ? left : right;
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }

    private void gridPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float[] range, float left,
                             float right, float top, float bottom, float step, int count,
                             float density) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty() || range == null) {
            return;
        }
        float[] xs = new float[entries.size()];
        float[] ys = new float[entries.size()];
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            xs[i] = count > 1 ? left + e.getXIndex() * step : (left + right) / 2;
            ys[i] = bottom - (e.getVal() - range[0]) / (range[1] - range[0]) * (bottom - top);
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else if (set.isDrawCubicEnabled()) {
                float midX = xs[i - 1] + (xs[i] - xs[i - 1]) / 2;
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xs[xs.length - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);

        float radius = set.getCircleRadius() * density;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < xs.length; i++) {
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(xs[i], ys[i], radius, paint);
            paint.setColor(set.getCircleHoleColor());
            canvas.drawCircle(xs[i], ys[i], radius / 2, paint);
        }

        if (set.isDrawValuesEnabled()) {
            paint.setTypeface(null);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xs.length; i++) {
                canvas.drawText(format(entries.get(i).getVal()), xs[i], ys[i] - radius - 4 * density, paint);
            }
        }
    }
}
