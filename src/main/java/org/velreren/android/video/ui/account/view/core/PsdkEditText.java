/*
 * An EditText whose text and hint colors come from the shared PsdkUIBean. Every constructor calls
 * applyUIConfig after super, so these colors override any textColor or textColorHint given in XML
 * or a style. The text uses textColorLevel1 and the hint textColorLevel3, both read once when the
 * view is built.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class PsdkEditText extends EditText {

    public PsdkEditText(Context context) {
        super(context);
        applyUIConfig();
    }

    public PsdkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyUIConfig();
    }

    public PsdkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyUIConfig();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyUIConfig();
    }


    private void applyUIConfig() {
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        setTextColor(PsdkUtils.parseColor(uiBean.textColorLevel1));
        setHintTextColor(PsdkUtils.parseColor(uiBean.textColorLevel3));
    }
}
