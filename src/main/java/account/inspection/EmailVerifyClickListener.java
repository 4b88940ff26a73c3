/*
 * Click handler for the email-verify button; what it does depends on the type it was built with.
 * Type 5 sends an email code at once. Type 9 opens slide verification with the second inspect
 * token when one is stored, and otherwise falls back to sending the email code. Any other type
 * only sends the pingback.
 */
package account.inspection;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.register.RegisterManager;

import app.util.PingbackSender;
import app.login.xiaomi.RegisterCodeMapper;

    class EmailVerifyClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            PingbackSender.click("modpsd_emailverify_button", "modpsd_noverify");
            if (this.type == 5) {
                this.fragment.sendEmailCodeWithLoading();
            }
            else if (this.type == 9) {
                final String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    this.fragment.startSlideVerify(this.fragment.activity, RegisterCodeMapper.mapRegisterCode(this.fragment.pageAction), 102, this.fragment, inspectToken2);
                }
                else {
                    this.fragment.sendEmailCodeWithLoading();
                }
            }
        }
        
        final PhoneSafetyInspectionUI fragment;
        final int type;

        EmailVerifyClickListener(final PhoneSafetyInspectionUI fragment, final int type) {
            this.fragment = fragment;
            this.type = type;
        }
    }
