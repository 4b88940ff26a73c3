/*
 * Restyles the three spinner columns of the platform DatePicker by reaching into hidden framework
 * fields through reflection. The constructor runs the styling once, and only on API levels up to
 * Android 9 (P). The styling finds the month, day and year NumberPickers through internal resource
 * ids, then replaces each picker's selection divider, divider height, input text color and wheel
 * paint color. A caught reflective failure ends the styling and is logged, and the picker keeps
 * whatever had already been changed.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.lang.reflect.Field;

public class PDatePicker extends DatePicker {


    public PDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On API 29 and above the picker keeps its stock look; the check uses <= so Android 9
        // itself is still styled.
        if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.P){
            styleNumberPickers();
        }
    }

    // 通过反射修改年月日选择器的分割线和文字颜色
    private void styleNumberPickers(){
        try {
            NumberPicker monthPicker, dayPicker, yearPicker;
            // The internal ids are looked up by name at run time, since com.android.internal.R
            // cannot be referenced from app code at compile time.
            Class<?> rClass = Class.forName("com.android.internal.R$id");
            Field fMonth = rClass.getField("month");
            Field fDay = rClass.getField("day");
            Field fYear = rClass.getField("year");

            monthPicker = this.findViewById(fMonth.getInt(null));
            dayPicker = this.findViewById(fDay.getInt(null));
            yearPicker = this.findViewById(fYear.getInt(null));
            // If any of the three spinners is not found, the method returns before touching any of
            // them.
            if (monthPicker == null || dayPicker == null || yearPicker == null) {
                return;
            }

            Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
            Field fSelectionDivider = numberPickerClass.getDeclaredField("mSelectionDivider");
            Field fSelectionDividerHeight = numberPickerClass.getDeclaredField("mSelectionDividerHeight");
            Field fInputText = numberPickerClass.getDeclaredField("mInputText");
            Field fSelectorWheelPaint = numberPickerClass.getDeclaredField("mSelectorWheelPaint");

            fSelectionDivider.setAccessible(true);
            fSelectionDividerHeight.setAccessible(true);
            fInputText.setAccessible(true);
            fSelectorWheelPaint.setAccessible(true);

            // One ColorDrawable instance is shared by all three pickers as their divider.
            Drawable colorDrawable=  new ColorDrawable(Color.LTGRAY);
            fSelectionDivider.set(monthPicker, colorDrawable);
            fSelectionDivider.set(dayPicker, colorDrawable);
            fSelectionDivider.set(yearPicker, colorDrawable);
            // The boxed 1 is unwrapped by Field.set into the int field.
            fSelectionDividerHeight.set(monthPicker, 1);
            fSelectionDividerHeight.set(dayPicker, 1);
            fSelectionDividerHeight.set(yearPicker, 1);

            EditText monthPickerEditText = (EditText) fInputText.get(monthPicker);
            EditText dayPickerEditText = (EditText) fInputText.get(dayPicker);
            EditText yearPickerEditText = (EditText) fInputText.get(yearPicker);
            monthPickerEditText.setTextColor(Color.BLACK);
            dayPickerEditText.setTextColor(Color.BLACK);
            yearPickerEditText.setTextColor(Color.BLACK);

            ((Paint) fSelectorWheelPaint.get(monthPicker)).setColor(Color.BLACK);
            ((Paint) fSelectorWheelPaint.get(dayPicker)).setColor(Color.BLACK);
            ((Paint) fSelectorWheelPaint.get(yearPicker)).setColor(Color.BLACK);

        } catch (ClassNotFoundException e) {
            // Only these four exception types are caught. Styling stops at the first failure, so
            // pickers handled earlier keep their new divider or colors.
            PassportLog.d("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        } catch (NoSuchFieldException e) {
            PassportLog.d("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        } catch (IllegalAccessException e) {
            PassportLog.d("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        } catch (IllegalArgumentException e){
            PassportLog.d("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
        }
    }
}
