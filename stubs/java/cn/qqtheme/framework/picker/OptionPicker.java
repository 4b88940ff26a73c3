// A stand-in for AndroidPicker's cn.qqtheme.framework.picker.OptionPicker (JCenter only, not
// served), not the real library: one column of text options.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.popup.WheelPicker;

public class OptionPicker extends WheelPicker {
    public abstract static class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items == null ? new ArrayList<String>() : items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        addWheel(row, items.toArray(new String[0]), selectedIndex, 1f)
                .setOnValueChangedListener((picker, oldVal, newVal) -> selectedIndex = newVal);
    }

    @Override
    public void onSubmit() {
        if (listener != null && selectedIndex < items.size()) {
            listener.onOptionPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
