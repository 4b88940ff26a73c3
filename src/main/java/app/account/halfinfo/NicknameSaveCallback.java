/*
 * Applies the result of the nickname update to the NicknameEditFragment, reached through the
 * owning NicknameSaveListener. Both callbacks return at once when the fragment is no longer added;
 * otherwise they first hide the loading bar. onSuccess then branches on the returned string, while
 * onFailed shows a network-failure toast.
 */
package app.account.halfinfo;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import psdk.ui.dialog.PassportDialogs;
import passport.res.PsdkStringRes;
import passport.core.PassportApi2;

/**
 * 自定义修改昵称页面的回调函数，当昵称处理完毕后执行的流程
 */
class NicknameSaveCallback implements ICallback<String> {

    //保存按钮的点击监听
    final NicknameSaveListener owner;
    //保存昵称编辑框的文本值
    final String nickname;


    NicknameSaveCallback(NicknameSaveListener holder, String name) {
        owner = holder;
        nickname = name;
    }

    /**
     * 昵称更改成功的流程
     * @param result 已完成后返回的成功or错误信息
     */
    @Override
    public void onSuccess(String result) {
        if (!owner.nicknamePage.isAdded()) {
            return;
        }

        owner.nicknamePage.dismissLoading();
        // Results are checked in order. "success" updates the cached user name and advances, and
        // "P00600" shows the tipText hint. A "P00181" prefix shows the text after '#' in a dialog,
        // so "P00181#msg" shows "msg". An empty result gets the generic failure toast, and
        // anything else is toasted as is.
        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
            owner.nicknamePage.editor.setEditing(true);
            //克隆当前用户信息并重新设置到本地
            UserInfo userInfo = PassportApi2.cloneUserInfo();
            userInfo.getLoginResponse().uname = nickname;
            PassportApi2.setCurrentUser(userInfo);
            PToast.toast(owner.nicknamePage.activity, PsdkStringRes.psdk_half_info_save_success);
            owner.nicknamePage.navigateNext();
        } else if ("P00600".equals(result)) {
            owner.nicknamePage.editor.tipText.setVisibility(View.VISIBLE);
        } else if (result != null && result.startsWith("P00181")) {
            int index = result.indexOf('#');
            result = result.substring(index + 1);
            PassportDialogs.showErrorDialog(owner.nicknamePage.activity, result, null);
        } else if (TextUtils.isEmpty(result)) {
            PToast.toast(owner.nicknamePage.activity, PsdkStringRes.psdk_half_info_save_failed);
        } else {
            PToast.toast(owner.nicknamePage.activity, result);
        }
    }

    /**
     * 昵称更改失败的流程
     */
    @Override
    public void onFailed(Object e) {
        if (!owner.nicknamePage.isAdded()) {
            return;
        }

        owner.nicknamePage.dismissLoading();
        PToast.toast(owner.nicknamePage.activity, PsdkStringRes.psdk_tips_network_fail_and_try);
    }
}
