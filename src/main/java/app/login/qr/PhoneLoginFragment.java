/*
 * Phone-number login page that enables submit only while a region is selected and the typed number
 * fits that region. The region comes from the last choice saved in LoginWayStore, or from Taiwan
 * mode when nothing is saved. A picker result replaces it and is saved again. Views are bound in
 * showMustChangePasswordDialog, which must run before restoreRegion because restoreRegion writes
 * to regionText. The area code, area name and phone getters feed the password-login base class.
 */
package app.login.qr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.account.ui.AccountFlowHelper;
import app.util.LoginWayStore;
import passport.core.PassportApi2;
import passport.ui.dialog2.ActivityTracker;

import org.velreren.android.video.ui.account.R;

public class PhoneLoginFragment extends PwdLoginBaseFragment {

    // 地区选择按钮
    private TextView regionText;
    // 地区代码
    private String regionCode;
    // 用于确定地区是否被选择
    boolean regionSelected;
    // 手机号码输入框
    EditText phoneInput;
    // 手机输入清除按钮
    ImageView clearButton;

    /**
     * 检测当前的手机号是否可用，非有效的数字等
     * @return 如果当前输入的手机号码可用返回true，否则返回false
     */
    final boolean isPhoneValid() {
        // Starts as valid; only the region-specific length checks below can clear it.
        boolean valid = true;
        // 如果输入不为空且为邮箱形式，则直接认为可用
        if (phoneInput.length() != 0 && PsdkUtils.isEmail(this.phoneInput.getText().toString())) {
            return true;
        }
        // 根据地区进行判断该地区的手机号码长度等
        switch (regionCode) {
            case "86":
                if (phoneInput.length() != 11) {
                    valid = false;
                }
                break;
            case "886":
                if (phoneInput.length() != 10) {
                    valid = false;
                }
                break;
            default:
                if (phoneInput.length() == 0) {
                    valid = false;
                }
                break;
        }
        return valid;
    }

    // 确定按钮控制
    private void updateSubmitState() {
        // Both conditions are required, so a valid number with regionSelected false still leaves
        // the button disabled.
        boolean valid = regionSelected && isPhoneValid();
        setLoginEnabled(valid);
    }

    /**
     * 还原原有设置的地区信息
     */
    private void restoreRegion() {
        // 获取偏好设置中的地区信息
        String code = LoginWayStore.getLastRegionCode();
        String name = LoginWayStore.getLastRegionName();

        // 如果偏好设置中的地区信息有为空的，则意味着之前没有设置地区，则根据
        // 是否为台湾模式来确定地区
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            regionCode = code;
            regionText.setText(name);
        } else {
            // 判断当前是否为台湾模式，然后进行设置对应的地区和对应的地区代码
            boolean taiwan = PassportApi2.client().isTaiwanMode();
            regionText.setText(taiwan ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
            // Code and label come from the same flag, so they always match.
            regionCode = taiwan ? "886" : "86";
        }
    }

    @Override
    protected int getLayoutId() {
        // Sets the page tag as a side effect each time the layout id is requested.
        LoginFlow.get().setPageTag(this.getPageName());
        return R.layout.psdk_login_phone;
    }

    @Override
    protected String getAreaCode() {
        // Returns the region set by restoreRegion or by the last picker result.
        return regionCode;
    }

    @Override
    protected String getAreaName() {
        // Returns the label currently shown, which tracks whatever restoreRegion or
        // onActivityResult last wrote.
        return regionText.getText().toString();
    }

    @Override
    protected String getPhoneNumber() {
        return phoneInput.getText().toString();
    }

    /**
     * 设置地区信息
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 更多的信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果请求码为0，且结果码为-1的话，则获取到对应的地区前缀
        if (requestCode == 0 && resultCode == -1) {
            // 获取到对应的地区前缀和对应的地区代码
            Region region = data.getParcelableExtra("region");

            // 如果region对象并不为空的话，则设置地区代码，并设置对应的地区信息
            if (region != null) {
                // The new code is assigned before updateSubmitState so that validation uses the
                // picked region's length rule.
                regionCode = region.regionCode;
                updateSubmitState();
                regionText.setText(region.regionName);

                // Saving both values lets restoreRegion show this region the next time the page is
                // created.
                LoginWayStore.setLastRegionCode(regionCode);
                LoginWayStore.setLastRegionName(region.regionName);
            }
        }
    }

    /**
     * 页面的隐藏和显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 设置手机的注册链接显示
            showRegisterLink();

            // 更新确定按钮是否可点击
            this.updateSubmitState();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, and the view binding that follows must come before restoreRegion,
        // which writes to regionText.
        super.onViewCreated(view, savedInstanceState);

        // 初始化各控件
        showMustChangePasswordDialog();
        // 刷新地区信息
        restoreRegion();

        ImageView logoImg = this.rootView.findViewById(R.id.iv_icon_logo);
        logoImg.setImageDrawable(PassportApi2.uiconfig().getLogoDrawable());
        ActivityTracker.setupLogo(logoImg);

        sendShowPingback();
    }

    public void showMustChangePasswordDialog() {
        // 设置地区选择框
        regionText = rootView.findViewById(R.id.phone_my_account_region_choice);
        regionText.setOnClickListener(new RegionClickListener(this));

        // 设置手机号码清除按钮
        clearButton = rootView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new ClearClickListener(this));

        TextView protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, protocolText);

        // 设置手机号码输入框
        phoneInput = rootView.findViewById(R.id.et_phone);
        // The password watcher below relies on passwordEdit already being bound by the base class.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

        // 设置密码输入监测事件
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        // 设置注册提示文本点击事件
        showRegisterLink();
    }

    @Override
    public String getPageName() {
        return "LoginByPhoneUI";
    }

    @Override
    protected Fragment getOtherWayFragment() {
        return this;
    }

    @Override
    public String getPingbackRpage() {
        return "account_login";
    }
}
