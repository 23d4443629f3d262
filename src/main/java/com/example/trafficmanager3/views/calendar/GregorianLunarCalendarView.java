/*
 * Places three number pickers side by side with equal weight to make a year, month and day picker.
 * Each picker reports its changes to this view, and a change of year or month resets the day
 * picker's maximum to that month's length. init sets the ranges and today's values, and
 * getCalendarData reads back the three current values.
 */
package com.example.trafficmanager3.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date picker of three wheels: year, month (1 to 12) and day. The day wheel follows the length of
 * the picked month.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYear = addPicker();
        mMonth = addPicker();
        mDay = addPicker();
    }

    private NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows today's date.
     */
    public void init() {
        Calendar today = Calendar.getInstance();
        mYear.setMinValue(today.get(Calendar.YEAR) - 100);
        mYear.setMaxValue(today.get(Calendar.YEAR) + 100);
        mYear.setValue(today.get(Calendar.YEAR));
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMonth.setValue(today.get(Calendar.MONTH) + 1);
        mDay.setMinValue(1);
        // Sets the day picker's maximum before its value, because NumberPicker clamps a value to
        // its current range.
        onValueChange(mMonth, 0, mMonth.getValue());
        mDay.setValue(today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the year and the month alter the month's length, so a change of day needs no
        // update.
        if (picker != mDay) {
            Calendar month = Calendar.getInstance();
            month.clear();
            // Calendar counts months from 0, hence the minus one, and clear() removes the current
            // time fields first. Example: February gives 29 days in a leap year and 28 otherwise.
            month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    public CalendarData getCalendarData() {
        CalendarData data = new CalendarData();
        data.pickedYear = mYear.getValue();
        data.pickedMonthSway = mMonth.getValue();
        data.pickedDay = mDay.getValue();
        return data;
    }

    /**
     * The picked date; the month counts from 1.
     */
    public static class CalendarData {
        public int pickedYear;
        public int pickedMonthSway;
        public int pickedDay;
    }
}
