/*
 * Phone step of the modify-password flow, built on PhoneSmsBaseFragment. If the account has both a
 * bound phone and an area code, the input row is hidden and a masked phone text is shown, and
 * getPhoneInput returns that bound phone instead of the typed value. The submit button is wired to
 * SmsClickListener. The inspect flag comes from the activity's extra data on first creation and
 * from saved state on recreation. gotoInspectPage passes the phone, area code and business type on
 * to the inspect page.
 */
package app.account.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.account.phone.PhoneSmsBaseFragment;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportUtils;

/**
 * 验证手机号发送验证码界面
 * 
 */
public class ModifyPwdPhoneUi extends PhoneSmsBaseFragment {

    private TextView phoneText;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modify_pwd_verify_phone_layout;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        
        // A null bundle means first creation, so the flag comes from the activity's extra data. On
        // recreation it comes from the bundle that onSaveInstanceState filled under the same key.
        if (savedInstanceState == null) {
            restoreInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }
        
        bindViews();
        restoreRegion();
        
        // The keyboard targets phoneEdit even when bindViews has hidden it for a bound phone.
        AccountFlowHelper.showKeyboard(phoneEdit, activity);
        sendShowPingback();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }

    @Override
    protected int getPageType() {
        return 4;
    }
    
    @Override
    public String getPageName() {
        return "ModifyPwdPhoneUI";
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        
        phoneText = rootView.findViewById(R.id.tv_modifypwd_phone);
        
        String maskedPhone = PassportUtils.getUserPhone();
        String regionCode = PassportUtils.getUserPhoneAreaCode();
        // Both values must be non-empty. getPhoneInput checks the same condition, so the text
        // shown and the number submitted always agree.
        if (!TextUtils.isEmpty(maskedPhone) && !TextUtils.isEmpty(regionCode)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            regionView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_phone).setVisibility(View.GONE);
            
            String text = String.format(getString(R.string.psdk_modify_pwd_phone_bind), AccountFlowHelper.maskPhoneNumber(regionCode, maskedPhone));
            phoneText.setText(Html.fromHtml(text));
            // Submit starts enabled because, with a bound phone, there is nothing left to type.
            submitButton.setEnabled(true);
        }
        
        // The listener is set on every binding, whichever branch was taken above.
        submitButton.setOnClickListener(new SmsClickListener(this));
    }

    @Override
    protected int getBizType() {
        return 8;
    }

    /**
     * Prefers the bound phone over whatever is in the input box. Falls back to the typed value
     * when no phone with a known area code is bound.
     */
    @Override
    public String getPhoneInput() {
        String userphone = PassportUtils.getUserPhone();
        if (!TextUtils.isEmpty(userphone) && !TextUtils.isEmpty(PassportUtils.getUserPhoneAreaCode())) {
            return userphone;
        } else {
            return super.getPhoneInput();
        }
    }
    
    @Override
    public String getPingbackRpage() {
        return "al_findpwd_phone";
    }

    final void gotoInspectPage() {
        Bundle bundle = new Bundle();
        // Through getPhoneInput, this is the bound phone when one exists and the typed number
        // otherwise.
        bundle.putString("phoneNumber", getPhoneInput());
        bundle.putString("areaCode", regionCode);
        bundle.putInt("page_action_vcode", getBizType());
        activity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }
    
    private void restoreInspectFlag() {
        Object object = activity.getExtraData();
        // If the extra data is missing or is not a Bundle, inspectFlag keeps its current value.
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }
}
