// Stand-in for the NumberPickerView library: a view on android.widget.NumberPicker with the members
// the app calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the values, the first one selected; needRefresh is always so for a NumberPicker. */
    public void setDisplayedValues(String[] values, boolean needRefresh) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    /** The displayed text of the selected value. */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }
}
