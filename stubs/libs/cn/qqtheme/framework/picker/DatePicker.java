/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework), which no package registry serves. Only the
 * members this app uses, under the library's own names.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.popup.ConfirmPopup;

/**
 * Picks a date between the range start and the range end, with one wheel each for year, month
 * and (in mode 0) day. Mode 0 is year-month-day, mode 1 year-month. The picked values go to the
 * listener as strings, month and day zero-padded to two digits ("2016", "03", "07").
 */
public class DatePicker extends ConfirmPopup<View> {

    private final int mode;
    private int startYear = 2010;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2020;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnDatePickListener onDatePickListener;
    private NumberPicker yearView;
    private NumberPicker monthView;
    private NumberPicker dayView;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    public void setRangeStart(int startYear, int startMonth) {
        setRangeStart(startYear, startMonth, 1);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    public void setRangeEnd(int endYear, int endMonth) {
        setRangeEnd(endYear, endMonth, 31);
    }

    /**
     * The date shown first; a date outside the range shows the nearest end of the range.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return pad(value);
            }
        };
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        yearView = new NumberPicker(activity);
        yearView.setMinValue(startYear);
        yearView.setMaxValue(endYear);
        yearView.setValue(Math.max(startYear, Math.min(endYear, selectedYear)));
        yearView.setOnValueChangedListener(onChange);
        layout.addView(yearView, params);

        monthView = new NumberPicker(activity);
        monthView.setFormatter(twoDigits);
        monthView.setMinValue(1);
        monthView.setMaxValue(12);
        monthView.setValue(Math.max(1, Math.min(12, selectedMonth)));
        monthView.setOnValueChangedListener(onChange);
        layout.addView(monthView, new LinearLayout.LayoutParams(params));

        dayView = new NumberPicker(activity);
        dayView.setFormatter(twoDigits);
        dayView.setMinValue(1);
        dayView.setMaxValue(31);
        dayView.setValue(Math.max(1, Math.min(31, selectedDay)));
        if (mode == 0) {
            layout.addView(dayView, new LinearLayout.LayoutParams(params));
        }
        updateRanges();
        return layout;
    }

    /**
     * Limits the month wheel to the months of the chosen year inside the range, and the day wheel
     * to the days of the chosen month inside the range; a value outside moves to the nearest one.
     */
    private void updateRanges() {
        int year = yearView.getValue();
        // Widened first, so that the new bounds never cross the old ones.
        monthView.setMinValue(1);
        monthView.setMaxValue(12);
        monthView.setMinValue(year == startYear ? startMonth : 1);
        monthView.setMaxValue(year == endYear ? endMonth : 12);
        int month = monthView.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayView.setMinValue(1);
        dayView.setMaxValue(31);
        dayView.setMinValue(year == startYear && month == startMonth ? startDay : 1);
        dayView.setMaxValue(year == endYear && month == endMonth ? Math.min(days, endDay) : days);
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener == null) {
            return;
        }
        String year = String.valueOf(yearView.getValue());
        String month = pad(monthView.getValue());
        if (mode == 0 && onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(year, month,
                    pad(dayView.getValue()));
        } else if (mode == 1 && onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(year, month);
        }
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }
}
