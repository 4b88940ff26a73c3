/*
 * EditText that colors its text and hint from the shared PsdkUIBean settings when it is built.
 * Every constructor calls super and then applyAttributes with the same arguments, so the edit_type
 * value from XML or styles picks which text color is used.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

import app.util.CommonUtils2;
import psdk.resource.PsdkStyleable;

public class PE extends EditText {

    public PE(Context context) {
        super(context);
        applyAttributes(context, null, 0, 0);
    }

    private void applyAttributes(Context context, AttributeSet attributes, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributes, PsdkStyleable.PE,
                defStyleAttr, defStyleRes);
        // edit_type 1 selects liteEditTextColor; 0, the default when unset, and any other value
        // select textColorLevel1.
        int editType = typedArray.getInt(PsdkStyleable.PE_edit_type, 0);
        typedArray.recycle();

        PsdkUIBean uibean = PsdkUIController.getInstance().getUIBean();

        if (editType == 1) {
            setTextColor(CommonUtils2.parseColor(uibean.liteEditTextColor));
        } else {
            setTextColor(CommonUtils2.parseColor(uibean.textColorLevel1));
        }
        // The hint always uses textColorLevel3, whatever edit_type is. Colors are set once here
        // and are not refreshed if the UI bean changes later.
        setHintTextColor(CommonUtils2.parseColor(uibean.textColorLevel3));
    }

    public PE(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public PE(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        applyAttributes(context, attributes, defStyleAttr, 0);
    }

    @TargetApi(21)
    public PE(Context context, AttributeSet attributes, int defStyleAttr, int defStyleRes) {
        super(context, attributes, defStyleAttr, defStyleRes);
        applyAttributes(context, attributes, defStyleAttr, defStyleRes);
    }
}
