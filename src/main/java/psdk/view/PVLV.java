/*
 * Gives a View a background drawn as a 1dp horizontal line whose color follows the view's state.
 * Selected uses the caution color, enabled the normal line color and disabled the bean's select
 * line color, all taken from PsdkUIController's UI bean.
 */
package psdk.view;

import app.util.CommonUtils2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;


/**
 * <pre/>
 * 识别码控件上的一条直线
 */
public class PVLV extends View {


    public PVLV(Context context) {
        this(context, null);
    }

    public PVLV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PVLV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();

        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setShape(GradientDrawable.LINE);
        // A LINE-shaped GradientDrawable draws one horizontal stroke across the middle of its
        // bounds, here 1dp thick.
        enableDrawable.setStroke(CommonUtils2.dip2px(1f), CommonUtils2.parseColor(uiBean.normalVcodeLineColor));

        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setShape(GradientDrawable.LINE);
        disableDrawable.setStroke(CommonUtils2.dip2px(1f), CommonUtils2.parseColor(uiBean.selectVcodeLineColor));

        GradientDrawable cautionsDrawable = new GradientDrawable();
        cautionsDrawable.setShape(GradientDrawable.LINE);
        cautionsDrawable.setStroke(CommonUtils2.dip2px(1f), CommonUtils2.parseColor(uiBean.cautionsVcodeLineColor));

        StateListDrawable stateListDrawable = new StateListDrawable();

        // The first matching entry wins, so a selected view shows the caution color even when
        // disabled. The empty entry at the end catches any state left over and uses the enabled
        // line.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, cautionsDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        stateListDrawable.addState(new int[]{}, enableDrawable);

        // setBackground needs API 16; older devices fall back to setBackgroundDrawable with the
        // same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            setBackground(stateListDrawable);
        } else {
            setBackgroundDrawable(stateListDrawable);
        }
    }
}
