// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): working replacement.
// Up to three linked wheels: the second lists options2.get(first), the third
// options3.get(first).get(second). An item shows IPickerViewData.getPickerViewText() when it
// implements it, else toString(). "确定" hands the three positions to OnOptionsSelectListener
// (the View argument is null: the picker was shown without a view).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Shown in a centred AlertDialog with platform NumberPickers rather than in the library's panel at
 * the bottom of the screen. A NumberPicker wraps from its last item back to the first when there
 * are enough items, whereas the library's wheels stop at the ends unless they are made cyclic.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private int option1, option2, option3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, String titleText, OnOptionsSelectListener listener,
                             int option1, int option2, int option3) {
        super(context, titleText);
        this.listener = listener;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    /**
     * Only stores the lists, since the wheels are filled when show() builds them. A call after
     * show() therefore changes nothing on screen until the next show(), whereas the library
     * refills the wheels that are already shown.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    private static String text(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    /** Shows items in the wheel (hidden when there are none) and returns the position kept. */
    private static int fill(NumberPicker wheel, List<?> items, int position) {
        if (wheel == null) {
            return position;
        }
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return 0;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        position = Math.max(0, Math.min(texts.length - 1, position));
        wheel.setValue(position);
        return position;
    }

    private List<T> level2() {
        return options2Items == null || option1 >= options2Items.size() ? null : options2Items.get(option1);
    }

    private List<T> level3() {
        if (options3Items == null || option1 >= options3Items.size()) {
            return null;
        }
        List<List<T>> lists = options3Items.get(option1);
        return lists == null || option2 >= lists.size() ? null : lists.get(option2);
    }

    private void refresh() {
        option1 = fill(wheel1, options1Items, option1);
        option2 = fill(wheel2, level2(), option2);
        option3 = fill(wheel3, level3(), option3);
    }

    @Override
    View makeWheels() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = newWheel(row);
        wheel2 = newWheel(row);
        wheel3 = newWheel(row);
        refresh();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                option2 = 0;
                option3 = 0;
                refresh();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option2 = newVal;
                option3 = 0;
                refresh();
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option3 = newVal;
            }
        });
        return row;
    }

    @Override
    void returnData() {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        option1 = wheel1.getValue();
        if (wheel2.getVisibility() == View.VISIBLE) {
            option2 = wheel2.getValue();
        }
        if (wheel3.getVisibility() == View.VISIBLE) {
            option3 = wheel3.getValue();
        }
        refresh();
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, option3, null);
        }
    }
}
