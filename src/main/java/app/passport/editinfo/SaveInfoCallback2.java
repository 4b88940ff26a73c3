/*
 * Handles the server reply to a nickname or signature save. It parses the body as JSON and
 * branches on the code field. A00000 saves the edit and closes the page. Other codes show the
 * server message, with extra steps for P00181 and P00600. Network failure triggers a nickname
 * check with the JSON that was sent.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import passport.res.PsdkStringRes;

class SaveInfoCallback2 implements ICallback<String> {
    final NicknameEditFragment page;
    final String json;

    SaveInfoCallback2(NicknameEditFragment page, String json) {
        this.page = page;
        this.json = json;
    }

    @Override
    public void onSuccess(String data) {
        // Dismissed before the isAdded check, so the loading bar closes even if the fragment is
        // already detached.
        this.page.activity.dismissLoadingBar();
        if (!this.page.isAdded()) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            PassportLog.d("PhoneEditRealInfoPage-->", e.getMessage());
            PToast.toast(this.page.activity.getApplicationContext(),
                    PsdkStringRes.psdk_half_info_save_failed);
            return;
        }
        String code = PsdkJsonUtils.readString(jsonObject, "code");
        String msg = PsdkJsonUtils.readString(jsonObject, "msg");
        if ("A00000".equals(code)) {
            PToast.toast(this.page.activity.getApplicationContext(),
                    PsdkStringRes.psdk_half_info_save_success);
            // Saves the edit locally first. Then it sets the same flag that ConfirmClickListener
            // sets before finishEdit.
            this.page.saveEdit();
            this.page.leaveConfirmed = true;
            this.page.finishEdit();
            return;
        }
        // P00181 only marks leaving as confirmed, so the page stays open and the message toast
        // still shows.
        if ("P00181".equals(code)) {
            this.page.leaveConfirmed = true;
        }
        // P00600 checks the nickname again using the JSON that was sent.
        if ("P00600".equals(code)) {
            this.page.checkNickname(this.json);
        }
        // msg is read with PsdkJsonUtils and shown as is for every code except A00000.
        PToast.toast(this.page.activity.getApplicationContext(), msg);
    }

    @Override
    public void onFailed(Object obj) {
        if (!this.page.isAdded()) {
            return;
        }
        // Shows the network-failure text through the loading bar.
        this.page.activity.dismissLoadingBar(false,
                this.page.getString(PsdkStringRes.psdk_tips_network_fail_and_try), null);
        this.page.checkNickname(this.json);
    }
}
