/*
 * Phone-number-and-password login page built on AbsPwdLoginUI, whose password field, clear icon
 * and login button are used here. It restores the last chosen region, or a Taiwan or mainland
 * default, into areaCode. The user can pick another region through AreaCodeListActivity. Text
 * watchers on both fields keep the login button enabled only while a password is present and
 * bindActivity accepts the account field for the current area code. The overrides at the end
 * supply the entered name, area code and region label.
 */
package org.velreren.android.video.ui.account.login;

import app.util.CommonUtils2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LoginByPhoneUI extends AbsPwdLoginUI {

    public static final String PAGE_TAG = "LoginByPhoneUI";
    private TextView regionView;
    private EditText phoneEdit;
    private ImageView clearPhoneView;
    private String areaCode;
    /**
     * Cached by the password watcher so the phone watcher can combine both conditions without
     * reading the password field again.
     */
    private boolean pwdFilled;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(getPageTag());
        return R.layout.psdk_login_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Must run after initView, which assigns regionView, and before any watcher calls
        // bindActivity: a switch on a null areaCode String throws NullPointerException.
        forgetPassword();
        ImageView iconLogo = (ImageView) includeView.findViewById(R.id.iv_icon_logo);
        iconLogo.setImageDrawable(PL.uiconfig().getLogoDrawable());
        PViewConfig.startLogoAlphaIn(iconLogo);
        onUICreated();
    }

    public void initView() {
        regionView = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_region", getRpage());
                CommonUtils2.hideSoftkeyboard(mActivity);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                // Request code 0 is the value onActivityResult checks for the region pick.
                startActivityForResult(intent, 0);
            }
        });

        clearPhoneView = (ImageView) includeView.findViewById(R.id.img_delete_t);
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the phone watcher, which hides this icon and disables the login
                // button.
                phoneEdit.setText(null);
            }
        });

        TextView protocolView = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, protocolView);
        
        phoneEdit = (EditText) includeView.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //操作clearPhoneView的显示和隐藏
                if (editable != null && editable.length() > 0) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneView.setVisibility(View.GONE);
                }
                // Re-checked on every edit; a password alone is not enough, the account field must
                // also pass bindActivity.
                tv_login.setEnabled(pwdFilled && bindActivity());
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //操作img_delete_b的显示和隐藏
                if (editable != null && editable.length() > 0) {
                    img_delete_b.setVisibility(View.VISIBLE);
                } else {
                    img_delete_b.setVisibility(View.GONE);
                }
                if (editable != null) {
                    String pwd = editable.toString();
                    // Only the length is tested, so a single space counts as a filled password.
                    pwdFilled = pwd.length() != 0;
                    tv_login.setEnabled(pwdFilled && bindActivity());
                }
            }
        });

        initTopRightButton();
    }

    /**
     * When the page is shown again, the top-right button is rebuilt and the login button state is
     * recomputed from the current fields.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTopRightButton();
            openModifyPwdPage();
        }
    }

    private boolean bindActivity() {
        boolean isReady = false;
        // Emails pass at once. An empty field or any non-email text gets the area-code rule, which
        // counts characters: "86" needs exactly 11, e.g. "13800138000", "886" needs exactly 10,
        // and any other code needs at least one. An empty field therefore always fails.
        if (phoneEdit.length() == 0 || !PsdkUtils.isEmail(phoneEdit.getText().toString())) {
            switch (areaCode) {
                case "86":
                    isReady = phoneEdit.length() == 11;
                    break;
                case "886":
                    isReady = phoneEdit.length() == 10;
                    break;
                default:
                    isReady = phoneEdit.length() != 0;
                    break;
            }
        } else {
            isReady = true;
        }
        return isReady;
    }

    private void forgetPassword() {
        String regionCodeLastLogin = UserBehavior.getLastRegionCode();
        String regionNameLastLogin = UserBehavior.getLastRegionName();
        // Both saved values are needed; if either is empty, the default region applies and the
        // saved one is ignored.
        if (TextUtils.isEmpty(regionCodeLastLogin) || TextUtils.isEmpty(regionNameLastLogin)) {
            boolean isTaiwan = PL.client().isTaiwanMode();
            regionView.setText(isTaiwan? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
            areaCode = isTaiwan ? "886" : "86";
        } else {
            areaCode = regionCodeLastLogin;
            regionView.setText(regionNameLastLogin);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled pick leaves the region unchanged, and a result
        // without a region is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                // areaCode is updated before the re-check so the new length rule applies; with an
                // 11-character entry, switching from 86 to 886 disables the button.
                openModifyPwdPage();
                regionView.setText(region.regionName);
                // Saved so that forgetPassword restores this region the next time the page opens.
                UserBehavior.setLastRegionCode(areaCode);
                UserBehavior.setLastRegionName(region.regionName);
            }
        }
    }

    private void openModifyPwdPage() {
        refreshLoginBtnEnable(pwdFilled && bindActivity());
    }

    @Override
    protected String getAreaCode() {
        return areaCode;
    }

    @Override
    protected String getAreaName() {
        // The region name is read back from the displayed label, so it matches the saved name or
        // the default string resource.
        return regionView.getText().toString();
    }

    @Override
    protected String getName() {
        return phoneEdit.getText().toString();
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        return "account_login";
    }
}
