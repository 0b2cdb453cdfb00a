// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): working replacement.
// One wheel for each field that setType turned on (year, month, day, hours, minutes, seconds),
// starting from the date set with setDate (default: now); fields that are off keep that date's
// values. Moving a wheel reports the new date to OnTimeSelectChangeListener; "确定" hands it to
// OnTimeSelectListener (the View argument is null: the picker was shown without a view).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int START_YEAR = 1900, END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final boolean[] type;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, String titleText, OnTimeSelectListener listener,
                          OnTimeSelectChangeListener changeListener, boolean[] type) {
        super(context, titleText);
        this.listener = listener;
        this.changeListener = changeListener;
        this.type = type;
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis((date == null ? Calendar.getInstance() : date).getTimeInMillis());
        updateWheels();
    }

    /** Shown value of field i: months are 1-based on the wheel. */
    private int shown(int i) {
        return date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
    }

    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min, max;
            if (field == Calendar.YEAR) {
                min = START_YEAR;
                max = END_YEAR;
            } else if (field == Calendar.MONTH) {
                min = 1;
                max = 12;
            } else {
                min = date.getActualMinimum(field);
                max = date.getActualMaximum(field);
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(shown(i));
        }
    }

    /** Puts the wheel values into the date, keeping the day inside the chosen month. */
    private void readWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int value = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            if (FIELDS[i] == Calendar.MONTH) {
                int day = date.get(Calendar.DAY_OF_MONTH);
                date.set(Calendar.DAY_OF_MONTH, 1);
                date.set(Calendar.MONTH, value);
                date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                date.set(FIELDS[i], value);
            }
        }
    }

    @Override
    View makeWheels() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker.Formatter padded = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = null;
            if (i < type.length && type[i]) {
                wheels[i] = newWheel(row);
                if (FIELDS[i] != Calendar.YEAR) {
                    wheels[i].setFormatter(padded);
                }
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheels();
                        updateWheels();
                        if (changeListener != null) {
                            changeListener.onTimeSelectChanged(date.getTime());
                        }
                    }
                });
            }
        }
        updateWheels();
        return row;
    }

    @Override
    void returnData() {
        readWheels();
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), null);
        }
    }
}
