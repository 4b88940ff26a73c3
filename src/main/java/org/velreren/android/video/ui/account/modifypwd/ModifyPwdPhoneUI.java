/*
 * Phone step of the forgotten-password flow, built on AbsGetSmsCodeUI. When the account has both a
 * bound phone and an area code, it hides the phone input, region selector, clear button and
 * divider, shows the masked number, and enables submit. Submit opens the inspect-safe page when
 * the modify-pwd call's from is 1, and otherwise requests an SMS code through the inherited
 * getVerifyCodeNew. The inherited isInspectFlow is read from the transform data on first creation
 * and from the saved state on recreation.
 */
package org.velreren.android.video.ui.account.modifypwd;

import app.util.CommonUtils2;
import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 用于忘记密码-输入手机号页面，以及强制检测页面
 */
public class ModifyPwdPhoneUI extends AbsGetSmsCodeUI {

    /**
     * Tag string returned by getPageTag.
     */
    public static final String PAGE_TAG = "ModifyPwdPhoneUI";

    private TextView phoneBindText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modify_pwd_verify_phone_layout;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.includeView = contentView;

        if (savedInstanceState == null) {
            bindActivity();
        } else {
            // On recreation, the flag written by onSaveInstanceState under the same key is used
            // instead of the transform data.
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        initView();
        setRegion();
        // The keyboard is requested even when the input has been hidden for a bound phone.
        CommonUtils2.showSoftKeyboard(et_phone, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
    }

    private void bindActivity() {
        Object transformData = mActivity.getTransformData();
        // When the transform data is not a Bundle, isInspectFlow keeps its existing value.
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        phoneBindText = (TextView) includeView.findViewById(R.id.tv_modifypwd_phone);
        String phone = PassportUtil.getUserPhone();
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        // Both the phone and its area code are required; with either one missing the input row
        // stays and the user types a number.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(areaCode)) {
            phoneBindText.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.GONE);
            tv_region.setVisibility(View.GONE);
            img_delete_t.setVisibility(View.GONE);
            et_phone.setVisibility(View.GONE);
            includeView.findViewById(R.id.line_phone).setVisibility(View.GONE);
            String bindPhone = String.format(getString(R.string.psdk_modify_pwd_phone_bind),
                    AccountFlowHelper.maskPhoneNumber(areaCode, phone));
            phoneBindText.setText(Html.fromHtml(bindPhone));
            // Enabled without typing, because getPhoneNumber will return the bound number.
            tv_submit.setEnabled(true);
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PassportPingback.click("get_sms", getRpage());
                // The branch depends on the call's from value, not on isInspectFlow.
                if (RegisterManager.getInstance().getModifyPwdCall().from == 1) {
                    CommonUtils2.hideSoftkeyboard(getActivity());
                    openInspectSafePage();
                } else {
                    getVerifyCodeNew();
                }

            }
        });
    }

    private void openInspectSafePage() {
        Bundle bundle = new Bundle();
        // getPhoneNumber prefers the bound phone; area_code is the inherited field.
        bundle.putString("phoneNumber", getPhoneNumber());
        bundle.putString("areaCode", area_code);
        // Passes the same page action, 8, that this page reports.
        bundle.putInt("page_action_vcode", getPageAction());
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    protected int getPageAction() {
        return 8;
    }

    @Override
    protected String getRpage() {
        return "al_findpwd_phone";
    }

    @Override
    protected String getPhoneNumber() {
        // The bound number wins over typed input; the base implementation is used when no phone
        // with a known area code is bound.
        String phone = PassportUtil.getUserPhone();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(PassportUtil.getUserPhoneAreaCode())) {
            phone = super.getPhoneNumber();
        }
        return phone;
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }
}
