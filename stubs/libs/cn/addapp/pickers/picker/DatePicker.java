// Stand-in for AndroidPickers (cn.addapp.pickers): working replacement.
// Year, month and day wheels limited to the range set. As in the library, the chosen year is a
// 4-digit String and month and day are zero-padded ("08"); moving a wheel reports to
// OnWheelListener, and the submit button hands the date to OnYearMonthDayPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Three platform NumberPicker wheels in an AlertDialog stand in for the library's own drawn wheel
 * views, so the WheelPicker styling, looping and width setters change nothing here. The month and
 * day bounds follow the selected year and month. Moving the year or month wheel re-clamps the
 * selection and resets the other wheels to the new bounds.
 */
public class DatePicker extends WheelPicker {
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear = 2020, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private NumberPicker yearWheel, monthWheel, dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return fillZero(selectedMonth);
    }

    public String getSelectedDay() {
        return fillZero(selectedDay);
    }

    private static String fillZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private int minMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int maxMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    private int minDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int maxDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear, selectedMonth - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, days) : days;
    }

    /** Keeps the selection inside the range and the month and day wheels in step with it. */
    private void clampSelection() {
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        selectedMonth = Math.max(minMonth(), Math.min(maxMonth(), selectedMonth));
        selectedDay = Math.max(minDay(), Math.min(maxDay(), selectedDay));
        if (yearWheel != null) {
            setRange(yearWheel, startYear, endYear, selectedYear);
            setRange(monthWheel, minMonth(), maxMonth(), selectedMonth);
            setRange(dayWheel, minDay(), maxDay(), selectedDay);
        }
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    private NumberPicker newWheel(NumberPicker.Formatter formatter) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(formatter);
        return wheel;
    }

    @Override
    protected View makeCenterView() {
        NumberPicker.Formatter padded = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return fillZero(value);
            }
        };
        yearWheel = newWheel(null);
        monthWheel = newWheel(padded);
        dayWheel = newWheel(padded);
        clampSelection();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = newVal;
                clampSelection();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(newVal - startYear, getSelectedYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = newVal;
                clampSelection();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(newVal - minMonth(), getSelectedMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = newVal;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newVal - minDay(), getSelectedDay());
                }
            }
        });
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        row.addView(yearWheel, lp);
        row.addView(monthWheel, new LinearLayout.LayoutParams(lp));
        row.addView(dayWheel, new LinearLayout.LayoutParams(lp));
        return row;
    }

    @Override
    protected void onSubmit() {
        selectedYear = yearWheel.getValue();
        selectedMonth = monthWheel.getValue();
        selectedDay = dayWheel.getValue();
        clampSelection();
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }
}
