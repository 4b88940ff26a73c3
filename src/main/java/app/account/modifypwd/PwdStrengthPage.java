/*
 * Base fragment for pages that show a three-bar password strength meter and check a new password.
 * Subclasses must call initStrengthViews once rootView is set and before setStrength touches the
 * bars. setStrength colours as many bars as the level, and validatePassword returns the message
 * for the first rule a password breaks.
 */
package app.account.modifypwd;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.register.RegisterHelper;

import org.velreren.android.video.ui.account.R;

import account.ui.page.PhoneBaseFragment;
import app.util.PingbackSender;

public abstract class PwdStrengthPage extends PhoneBaseFragment {

    protected TextView strengthTipsView;
    protected View strengthBarOne;
    protected View strengthBarTwo;
    protected View strengthBarThree;

    /**
     * Level n fills the first n bars with the normal shape and leaves the rest plain, e.g. level 2
     * fills bars one and two; a level outside 0 to 3 changes nothing. The tip text is replaced
     * only when showHint is true.
     */
    public void setStrength(int level, boolean showHint)
    {
        switch(level)
        {
            case 0:
                strengthBarOne.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBarTwo.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBarThree.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (showHint)
                {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth0);
                }
                break;

            case 1:
                strengthBarOne.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarTwo.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                strengthBarThree.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (showHint)
                {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth1);
                }
                break;

            case 2:
                strengthBarOne.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarTwo.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarThree.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
                if (showHint)
                {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth2);
                }
                break;

            case 3:
                strengthBarOne.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarTwo.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                strengthBarThree.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
                if (showHint)
                {
                    strengthTipsView.setText(R.string.psdk_phone_my_account_strenth3);
                }
                break;

        }
    }

    /**
     * PwdStrengthWatcher calls this on the host after each edit, so the bars and the tip change
     * together.
     */
    public void setStrengthAndTips(int level) {
        setStrength(level, true);
    }
    public void initStrengthViews()
    {
        strengthTipsView = rootView.findViewById(R.id.tv_strength_tips);
        strengthBarOne = rootView.findViewById(R.id.view1);
        strengthBarTwo = rootView.findViewById(R.id.view2);
        strengthBarThree = rootView.findViewById(R.id.view3);
    }

    /**
     * Checks run in a fixed order: checkValid first, then a length of 8 to 20, then
     * checkComplexity. Only the first failure is reported, with its message and a click pingback,
     * and null means every check passed. For example, a 5-character password that passes
     * checkValid gets the too-short message and never reaches the complexity check.
     */
    public String validatePassword(String passwd) {

        String passwdErrorInfo = null;

        if (!RegisterHelper.checkValid(passwd)) {
            passwdErrorInfo = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
            PingbackSender.click("psprt_mimabaohanwuxiaozifu", getPingbackRpage());
        }
        else if(!RegisterHelper.checkLength(8, 20, passwd))
        {//检查长度
            passwdErrorInfo = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
            PingbackSender.click("psprt_mimachangduyingweibadaoershigezifu", getPingbackRpage());
        }
        else if(!RegisterHelper.checkComplexity(passwd))
        {
            passwdErrorInfo = activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
            PingbackSender.click("psprt_mimayingweizimushuzizifuzhongdeliangzhong", getPingbackRpage());
        }

        return passwdErrorInfo;
    }
}
