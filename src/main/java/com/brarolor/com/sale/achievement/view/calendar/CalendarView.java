/*
 * Lays the view out as a grid of nine rows of equal height and seven columns: row 0 holds the
 * title and arrows, row 1 the weekday names, rows 2 to 7 the days and row 8 the confirm row.
 * onMeasure fixes the cell size, and both onDraw and onTouchEvent map through it, so a tap selects
 * the day drawn under it. The shown month (mShowYear, mShowMonth) moves apart from mCurrent, and
 * firstColumn and daysInMonth recompute the grid from it on each draw and each tap. mSelected
 * keeps full dates, so days picked in other months stay selected while browsing.
 */
package com.brarolor.com.sale.achievement.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.brarolor.com.sale.achievement.callback.SelectionListener;
import com.brarolor.com.sale.achievement.entity.calendar.Gregorian;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month of days to pick from, drawn in one view: a title row with the month and arrows to the
 * months before and after, the weekday names, six rows of days and a confirm row. It opens on the
 * month of the date it is given, that day ringed. Tapping a day selects it (with multi-select,
 * adds it or takes it off again); the confirm row hands the selected days, in the order they were
 * picked, as "yyyy-MM-dd" strings to the SelectionListener.
 */
public class CalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int RED = Color.parseColor("#E8453C");
    private static final int TEXT = Color.parseColor("#333333");
    private static final int GRAY = Color.parseColor("#999999");
    private static final int LINE = Color.parseColor("#DDDDDD");

    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to scale every size in measure and draw.
     */
    private final float mDensity;

    /** The day given to the constructor. */
    private Gregorian mCurrent;
    private int mShowYear;
    /** 1 to 12. */
    private int mShowMonth;
    /**
     * Picked days in the order they were picked, which is the order the confirm row hands them on;
     * without multi-select it holds at most one.
     */
    private final List<Gregorian> mSelected = new ArrayList<Gregorian>();
    private boolean mMultiSelect;
    private SelectionListener mListener;

    /**
     * Set in onMeasure and read by onDraw and onTouchEvent; both are zero until the first measure.
     */
    private float mCellWidth;
    private float mCellHeight;

    public CalendarView(Context context, String currentDate) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        Calendar calendar = Calendar.getInstance();
        // A null date, or one that fails to parse (the exception is only printed), leaves calendar
        // at the current time, so the view opens on today.
        if (currentDate != null) {
            try {
                calendar.setTime(mFormat.parse(currentDate.trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mCurrent = new Gregorian();
        mCurrent.year = calendar.get(Calendar.YEAR);
        mCurrent.month = calendar.get(Calendar.MONTH) + 1;
        mCurrent.day = calendar.get(Calendar.DAY_OF_MONTH);
        mShowYear = mCurrent.year;
        mShowMonth = mCurrent.month;
        setBackgroundColor(Color.WHITE);
    }

    public void setMultiSelect(boolean multiSelect) {
        mMultiSelect = multiSelect;
    }

    public void setOnDateSelected(SelectionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: density 2 gives 640 px; under an AT_MOST or EXACTLY width of 600 the view is
        // 600 wide and each column about 85.7 px. The height spec is not consulted.
        int width = (int) (320 * mDensity);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        mCellWidth = width / 7f;
        mCellHeight = 40 * mDensity;
        // title, weekdays, six weeks, confirm
        setMeasuredDimension(width, (int) (mCellHeight * 9));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // title and arrows
        mPaint.setTextSize(17 * mDensity);
        mPaint.setColor(TEXT);
        drawText(canvas, mShowYear + "年" + mShowMonth + "月", getWidth() / 2f, 0);
        mPaint.setColor(RED);
        drawText(canvas, "<", mCellWidth / 2, 0);
        drawText(canvas, ">", getWidth() - mCellWidth / 2, 0);

        // weekday names
        mPaint.setTextSize(13 * mDensity);
        mPaint.setColor(GRAY);
        for (int i = 0; i < 7; i++) {
            drawText(canvas, WEEK[i], mCellWidth * i + mCellWidth / 2, mCellHeight);
        }

        // days
        mPaint.setTextSize(15 * mDensity);
        int firstColumn = firstColumn();
        int days = daysInMonth();
        // The circle fits inside the smaller side of the cell, 3 dp in from its edge.
        float radius = Math.min(mCellWidth, mCellHeight) / 2 - 3 * mDensity;
        for (int day = 1; day <= days; day++) {
            // The cell index counts from the Sunday of the first day row. Example: a month
            // starting on Wednesday has firstColumn 3, so day 10 is cell 12, which is column 5 and
            // row 2 + 1 = 3.
            int cell = firstColumn + day - 1;
            float cx = mCellWidth * (cell % 7) + mCellWidth / 2;
            float top = mCellHeight * (2 + cell / 7);
            float cy = top + mCellHeight / 2;
            boolean selected = indexOfSelected(mShowYear, mShowMonth, day) >= 0;
            // A filled circle marks a selected day; today's ring is drawn only when that day is
            // not selected.
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(RED);
                canvas.drawCircle(cx, cy, radius, mPaint);
            } else if (mShowYear == mCurrent.year && mShowMonth == mCurrent.month && day == mCurrent.day) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mDensity);
                mPaint.setColor(RED);
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            // The style goes back to FILL because the ring above leaves it at STROKE, which would
            // draw the digits as outlines.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(selected ? Color.WHITE : TEXT);
            drawText(canvas, String.valueOf(day), cx, top);
        }

        // confirm row
        float confirmTop = mCellHeight * 8;
        mPaint.setColor(LINE);
        canvas.drawLine(0, confirmTop, getWidth(), confirmTop, mPaint);
        mPaint.setColor(RED);
        mPaint.setTextSize(16 * mDensity);
        drawText(canvas, "确定", getWidth() / 2f, confirmTop);
    }

    /** Draws text centred in the row that starts at top. */
    private void drawText(Canvas canvas, String text, float cx, float top) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean puts the middle of
        // the glyphs, not the baseline, on the middle of the row.
        float baseline = top + mCellHeight / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, cx, baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming the down event is what makes the view receive the matching up event, where the
        // tap is handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        int row = (int) (event.getY() / mCellHeight);
        // The column is clamped to 0..6, so a tap at the right edge or at a negative x still lands
        // in the grid.
        int column = Math.min(6, Math.max(0, (int) (x / mCellWidth)));
        // In the title row only the outer columns act, and a tap on the month name does nothing;
        // row 1, the weekday names, is ignored.
        if (row == 0) {
            if (column == 0) {
                moveMonth(-1);
            } else if (column == 6) {
                moveMonth(1);
            }
        } else if (row >= 2 && row < 8) {
            // This inverts the cell formula in onDraw: with firstColumn 3, row 3 and column 5 give
            // 7 + 5 - 3 + 1 = 10. Cells before day 1 or after the last day fall out of range and
            // are ignored.
            int day = (row - 2) * 7 + column - firstColumn() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                pick(day);
            }
        } else if (row == 8 && mListener != null) {
            // Dates are formatted from the picked fields in pick order; with no listener set, the
            // confirm row does nothing.
            List<String> dates = new ArrayList<String>();
            for (Gregorian g : mSelected) {
                dates.add(String.format(Locale.CHINA, "%04d-%02d-%02d", g.year, g.month, g.day));
            }
            mListener.selected(dates);
        }
        return true;
    }

    private void pick(int day) {
        // A day already picked is taken off in either mode; otherwise single-select empties the
        // list first, so the new day replaces the old one.
        int index = indexOfSelected(mShowYear, mShowMonth, day);
        if (index >= 0) {
            mSelected.remove(index);
        } else {
            if (!mMultiSelect) {
                mSelected.clear();
            }
            Gregorian g = new Gregorian();
            g.year = mShowYear;
            g.month = mShowMonth;
            g.day = day;
            mSelected.add(g);
        }
        invalidate();
    }

    private void moveMonth(int step) {
        // Steps one month and wraps the year: month 1 with step -1 becomes month 12 of the year
        // before, and month 12 with step 1 becomes month 1 of the next year.
        mShowMonth += step;
        if (mShowMonth < 1) {
            mShowMonth = 12;
            mShowYear--;
        } else if (mShowMonth > 12) {
            mShowMonth = 1;
            mShowYear++;
        }
        invalidate();
    }

    private int indexOfSelected(int year, int month, int day) {
        for (int i = 0; i < mSelected.size(); i++) {
            Gregorian g = mSelected.get(i);
            if (g.year == year && g.month == month && g.day == day) {
                return i;
            }
        }
        return -1;
    }

    /** Column (0 = Sunday) of the first day of the month shown. */
    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set here count;
        // Calendar months are 0-based, hence mShowMonth - 1.
        calendar.clear();
        calendar.set(mShowYear, mShowMonth - 1, 1);
        // Calendar.SUNDAY is 1, so Sunday maps to 0 and Saturday to 6, the same order as WEEK.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowYear, mShowMonth - 1, 1);
        // getActualMaximum follows the month and leap years, giving 29 for a February in a leap
        // year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
