package com.velreren.share.helper;

import android.app.Activity;
import android.os.Bundle;

import org.velreren.share.bean.ShareParams;

/**
 * Hosts a share started from a context that is no activity (ShareModule.showDialog puts the params
 * in the "bean" extra); ShareBizHelper.finish ends it once the share is handed on.
 */
public class SharePanelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareParams shareParams = getIntent().getParcelableExtra("bean");
        if (shareParams == null) {
            finish();
            return;
        }
        ShareBizHelper.sendShareToPopuWindow(this, shareParams);
    }
}
