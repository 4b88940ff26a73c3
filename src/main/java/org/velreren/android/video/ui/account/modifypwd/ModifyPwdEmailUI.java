/*
 * Shows the email step of the forgotten-password flow. For a logged-in user with a bound email,
 * the address is shown masked and the input row is hidden; otherwise the user types an address,
 * and the send button is enabled only once that address passes the email check. Pressing send does
 * one of two things: when the inspect flag is set, it opens the inspect-safe page with the email;
 * otherwise it asks the passport API to send a verification email and, on success, replaces this
 * page with the "sent" page. The inspect flag comes from the activity's transform data on first
 * creation and from the saved state after recreation. Typed text always takes precedence over the
 * bound address.
 */
package org.velreren.android.video.ui.account.modifypwd;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.EmailAutoComplete;

/**
 * 用于忘记密码-输入邮箱页面，以及强制检测页面
 */

public class ModifyPwdEmailUI extends AccountBaseUIPage {

    /**
     * Tag string returned by getPageTag.
     */
    public static final String PAGE_TAG = "ModifyPwdEmailUI";

    private TextView bindEmailText;
    private EmailAutoComplete emailInput;
    private ImageView clearButton;
    private View emailAddressLayout;
    private TextView sendEmailButton;

    /**
     * Set only by bindActivity and only when logged in; it stays null otherwise, so the
     * bound-email view is never shown and sending relies on the typed text alone.
     */
    private String userEmail;
    // 表明是否为密保检测流程
    private boolean inspectFlag;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.includeView = contentView;
        // Must run before initView, because initView decides between the bound-email view and the
        // input row based on userEmail.
        bindActivity();
        initView();

        // A null bundle means first creation, so the flag comes from the transform data; on
        // recreation the value written by onSaveInstanceState under the same key is used instead.
        if (savedInstanceState == null) {
            readInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        CommonUtils2.showSoftKeyboard(emailInput, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onViewCreated reads back on recreation.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }

    private void bindActivity() {
        // 登录状态下读取已绑定的邮箱
        if (PL.isLogin()) {
            userEmail = PassportUtil.getUserEmail();
        }
    }

    private void readInspectFlag() {
        Object transformData = mActivity.getTransformData();
        // When the transform data is not a Bundle, inspectFlag keeps its default false, so the
        // send button takes the verify-email path.
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    public void initView() {
        emailAddressLayout = includeView.findViewById(R.id.rl_modifypwd_emailaddress);
        bindEmailText = (TextView) includeView.findViewById(R.id.tv_modifypwd_bindemail);
        emailInput = (EmailAutoComplete) includeView.findViewById(R.id.phoneMyAccountEmail);
        sendEmailButton = (TextView) includeView.findViewById(R.id.tv_sendemail);

        // 输入邮箱
        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                if (s != null) {
                    // Empty text, or any text that PsdkUtils.isEmail rejects, disables sending.
                    boolean valid = s.toString().length() != 0 && PsdkUtils.isEmail(s.toString());
                    sendEmailButton.setEnabled(valid);
                }
            }
        });

        sendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inspectFlag) {
                    CommonUtils2.hideSoftkeyboard(mActivity);
                    openInspectSafePage();
                } else {
                    sendVerifyEmail();
                }
            }
        });

        // Bound-email path: the input row stays hidden and empty, so getEmailInputOrSaved later
        // falls back to userEmail.
        if (!TextUtils.isEmpty(userEmail)) {
            emailAddressLayout.setVisibility(View.GONE);
            bindEmailText.setVisibility(View.VISIBLE);
            // 显示时将邮箱前缀中间部分替换为"*"
            String emailPrefix = userEmail.split("@")[0];
            // Keeps the first and last characters and replaces the middle with stars. For example,
            // "abcde" (length 5) becomes "a***e" with 5 - 2 = 3 stars. "ab" stays "ab", and "a"
            // stays "a".
            int preEmailLength = emailPrefix.length();
            char firstCharacter = emailPrefix.charAt(0);
            char lastCharacter = emailPrefix.charAt(preEmailLength - 1);
            StringBuilder formatPreEmail = new StringBuilder();
            formatPreEmail.append(firstCharacter);
            for (int i = 0; i < preEmailLength - 2; i++) {
                formatPreEmail.append("*");
            }
            if (preEmailLength > 1) {
                formatPreEmail.append(lastCharacter);
            }
            String bindEmail = String.format(getString(R.string.psdk_modify_pwd_email_bind),
                    formatPreEmail.toString() + userEmail.substring(preEmailLength));
            bindEmailText.setText(Html.fromHtml(bindEmail));

            // Enabled without any typing, because the bound address is what gets sent.
            sendEmailButton.setEnabled(true);
            View lineEmail = includeView.findViewById(R.id.phoneMyAccountDividerImage);
            lineEmail.setVisibility(View.GONE);
        }
        // 清空输入邮箱
        clearButton = (ImageView) includeView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emailInput.setText("");
            }
        });
    }

    private void openInspectSafePage() {
        Bundle bundle = new Bundle();
        // Sends the typed address if any, else the bound one, under page action 8, the same value
        // the entrance and phone pages return from getPageAction.
        bundle.putString("email", getEmailInputOrSaved());
        bundle.putInt("page_action_vcode", 8);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * 发送验证邮箱
     */
    private void sendVerifyEmail() {
        // Records the click, then shows the loading bar; only the callbacks below dismiss it.
        PassportPingback.click("get_mil", getRpage());
        CommonUtils2.hideSoftkeyboard(mActivity);
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        PassportApi.sendVerifyEmail(getEmailInputOrSaved(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void obj) {
                // Skips all UI work if the page is no longer attached; in that case the loading
                // bar is not dismissed here.
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // The address is read from the input again at callback time and stored as the
                    // one the mail was sent to.
                    RegisterManager.getInstance().setSendSuccessEmail(getEmailInputOrSaved());
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_SENT.ordinal(), true, null);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // A String failure is shown as a message dialog; any other value, null
                    // included, is treated as a network failure, which logs a timeout pingback and
                    // shows a toast.
                    if (object != null && object instanceof String) {
                        ConfirmDialog.show(mActivity, (String) object, null, "");
                    } else {
                        PassportPingback.click("psprt_timeout", getRpage());
                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    // 获取界面输入邮箱或本地存储的邮箱
    private String getEmailInputOrSaved() {
        String email = emailInput.getText().toString();
        // Falls back to the bound address when nothing was typed; this can return null if the user
        // is not logged in and the input is empty.
        if (TextUtils.isEmpty(email)) {
            email = userEmail;
        }
        return email;
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Page identifier passed with every pingback from this page.
        return "al_findpwd_mil";
    }
}
