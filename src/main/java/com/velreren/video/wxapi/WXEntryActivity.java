package com.velreren.video.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import org.velreren.android.video.ui.account.base.PBActivity;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PToast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.LoginWayStore;
import passport.core.PassportApi2;
import passport.core.PassportUtils;

/**
 * The WeChat entry of the share and passport SDKs: WeChat starts the app's subclass with the
 * answer to a request the app sent, or with a request of its own. A share answer goes to the
 * passport client, which reports it to the share SDK's listener; the activity then closes. The
 * answer to PassportHelper.loginByWeixin's SendAuth request signs in with its code
 * (ThirdpartyApi.weixinLogin) and tells the login page through its WX_LOGIN_SUCCESS / WX_LOGIN_END
 * broadcasts (OtherLoginWayView's receivers).
 */
public class WXEntryActivity extends PBActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PassportApi2.client().sdkLogin().getWeixinAppid(), false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that WeChat did not send is not answered, and the activity closes.
     */
    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        PassportApi2.client().handleWeixinShareReq(this, req == null ? null : req.transaction);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ThirdpartyApi.weixinLogin(((SendAuth.Resp) resp).code, new WeixinLoginCallback(this));
                return;
            }
            WeixinLoginCallback.broadcast("IPassportAction.BroadCast.WX_LOGIN_END");
        } else if (resp != null && resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            PassportApi2.client().handleWeixinShareResp(resp.errCode);
        }
        finish();
    }

    /**
     * As the other third-party logins answer (XiaomiLoginCallback): a signed-in user goes back to
     * the login page's success receiver; one the server asks to verify a phone goes to the phone
     * verification (page 6000), a new device to its verification (6001); any other answer ends the
     * WeChat login with the server's message.
     */
    private static class WeixinLoginCallback implements ThirdpartyLoginCallback {
        private final WXEntryActivity activity;

        WeixinLoginCallback(WXEntryActivity activity) {
            this.activity = activity;
        }

        static void broadcast(String action) {
            LocalBroadcastManager.getInstance(PassportApi2.app()).sendBroadcast(new Intent(action));
        }

        private void end(String msg) {
            if (msg != null && !msg.isEmpty()) {
                PToast.toast(PassportApi2.app(), msg);
            }
            broadcast("IPassportAction.BroadCast.WX_LOGIN_END");
            activity.finish();
        }

        @Override
        public void beforeLogin() {
        }

        @Override
        public void onSuccess() {
            PassportUtils.setLoginType(29);
            LoginWayStore.setLastLoginWay(String.valueOf(29));
            broadcast("IPassportAction.BroadCast.WX_LOGIN_SUCCESS");
            activity.finish();
        }

        @Override
        public void onFailed(String code, String msg) {
            end(msg);
        }

        @Override
        public void onNewDevice() {
            broadcast("IPassportAction.BroadCast.WX_LOGIN_END");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            activity.jumpToPageId(6001, false, false, bundle);
        }

        @Override
        public void onNewDeviceH5() {
            onNewDevice();
        }

        @Override
        public void onMustVerifyPhone() {
            broadcast("IPassportAction.BroadCast.WX_LOGIN_END");
            LoginFlow.get().setThirdpartyLogin(true);
            LoginFlow.get().setPwdLogin(false);
            activity.jumpToPageId(6000, false, false, null);
        }

        @Override
        public void onProtect(String msg) {
            end(msg);
        }

        @Override
        public void onRemoteSwitchOff(String code, String msg) {
            end(msg);
        }

        @Override
        public void onShowRegisterDialog(String title, String msg) {
            end(msg);
        }
    }
}
