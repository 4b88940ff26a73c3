/*
 * Watches typing in the nickname or signature field. On each change it toggles the clear icon,
 * enforces the length limit, updates the counter, and refreshes whether Save is enabled.
 */
package app.passport.editinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.util.CommonUtils2;
import passport.res.PsdkStringRes;

class LimitTextWatcher implements TextWatcher {
    final NicknameEditFragment page;

    LimitTextWatcher(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = String.valueOf(s);
        // The clear icon is hidden only for empty text. It is updated only when the icon exists.
        if (CommonUtils2.isEmpty(text) && this.page.clearIcon != null) {
            this.page.clearIcon.setVisibility(View.INVISIBLE);
        } else if (this.page.clearIcon != null) {
            this.page.clearIcon.setVisibility(View.VISIBLE);
        }
        int textLength = PsdkUtils.getTextLength(text);
        // Over the limit, the text is cut to 30 for the nickname editor (editType 1) and to 280
        // otherwise. In that case the counter is not updated.
        if (textLength > this.page.maxLength) {
            if (this.page.editType == 1) {
                PToast.toast(this.page.activity, PsdkStringRes.psdk_half_info_nickname_within_number);
                this.page.limitTextLength(text, 30);
            } else {
                PToast.toast(this.page.activity, PsdkStringRes.psdk_intro_max);
                this.page.limitTextLength(text, 280);
            }
        } else {
            // Counter format is length/limit. Example: length 12 with maxLength M shows "12/M".
            this.page.countTips.setText(textLength + "/" + this.page.maxLength);
        }
        // Runs after every change, whether or not the text was cut.
        this.page.updateSaveEnabled();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // nothing to do
    }
}
