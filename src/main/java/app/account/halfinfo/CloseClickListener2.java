/*
 * Close button handler for LiteInfoDefaultFragment. It shows the publish hint when it applies,
 * finishes the activity, then sends a close click pingback.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PingbackSender;

class CloseClickListener2 implements View.OnClickListener {
    final LiteInfoDefaultFragment fragment;

    CloseClickListener2(LiteInfoDefaultFragment liteInfoDefaultFragment) {
        fragment = liteInfoDefaultFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyPublishRequirement();
        fragment.finishActivity();
        PingbackSender.clickL("psprt_close", "psprt_embed_nkic_close");
    }
}
