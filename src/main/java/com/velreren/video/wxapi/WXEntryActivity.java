package com.velreren.video.wxapi;

import android.content.Intent;
import android.os.Bundle;
import org.velreren.android.video.ui.account.base.PBActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import passport.core.PassportApi2;

/**
 * The WeChat entry of the share and passport SDKs: WeChat starts the app's subclass with the
 * answer to a request the app sent, or with a request of its own. A share answer goes to the
 * passport client, which reports it to the share SDK's listener; the activity then closes.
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
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            PassportApi2.client().handleWeixinShareResp(resp.errCode);
        }
        finish();
    }
}
