/*
 * Builds a QQ share bundle from the params and hands it to the Tencent SDK, which answers through
 * this activity's IUiListener methods after the QQ app returns. onActivityResult must forward the
 * result for those callbacks to fire. Each callback then maps to one result string and closes the
 * activity.
 */
package com.velreren.share.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.helper.ShareBizHelper;

import org.velreren.share.bean.ShareParams;

/**
 * Shares to QQ or QZone with the params ShareQQ prepared (extra "bundle" holding "bean"), and
 * reports QQ's answer through ShareResultTransfer.
 */
public class ShareQQActivity extends Activity implements IUiListener {
    private static final String TAG = "ShareQQActivity----> ";

    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or bean is reported as "failed" at once, since there is nothing to
        // share.
        ShareParams bean = bundle == null ? null : (ShareParams) bundle.getParcelable("bean");
        if (bean == null) {
            ShareResultTransfer.getInstance().transforResult("failed");
            finish();
            return;
        }
        // QQ_KEY is the value ShareDelegate.config set, or the AppKeyConstants default when no key
        // was given.
        mTencent = Tencent.createInstance(AppKeyConstants.QQ_KEY, getApplicationContext());
        Bundle params = new Bundle();
        params.putString("title", bean.getChannelTitle());
        params.putString("summary", bean.getChannelDes());
        params.putString("targetUrl", bean.getChannelUrl());
        params.putString("imageUrl", bean.getImgUrl());
        DebugLog.log(TAG, "share to " + bean.getChannel());
        // Only the channel "qqzone" goes to QZone; any other value, null included, shares to QQ.
        if ("qqzone".equals(bean.getChannel())) {
            mTencent.shareToQzone(this, params, this);
        } else {
            mTencent.shareToQQ(this, params, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Tencent SDK does not call onComplete, onError or onCancel, so
        // no result is reported.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        ShareResultTransfer.getInstance().transforResult("success");
        // Only success sends a pingback: type 5 with the tag "share_qq".
        ShareBizHelper.sendPingback(5, "share_qq");
        finish();
    }

    @Override
    public void onError(UiError error) {
        // error may be null, and the log then reads "error: null".
        DebugLog.log(TAG, "error: " + (error == null ? null : error.errorMessage));
        ShareResultTransfer.getInstance().transforResult("failed");
        finish();
    }

    @Override
    public void onCancel() {
        ShareResultTransfer.getInstance().transforResult("cancel");
        finish();
    }
}
