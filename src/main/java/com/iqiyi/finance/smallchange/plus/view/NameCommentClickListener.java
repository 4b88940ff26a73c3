/*
 * Opens the protocol behind a name comment. The info's nameComment, shaped "url:text", is split at
 * its first colon and passed to the name view's callback, and a tracking call follows.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.loan.track.LoanTracker;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

class NameCommentClickListener implements View.OnClickListener {

    final UpgradeNameView nameView;
    
    final UpgradeInfo info;
    
    NameCommentClickListener(UpgradeNameView nameView, UpgradeInfo info) {
        this.nameView = nameView;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        if(BaseCoreUtil.isEmpty(info.nameComment)) {
            return;
        }
        // A comment without a colon is ignored, and "u:t:x" splits into url "u" and text "t:x".
        if(info.nameComment.contains(":")) {
            int index = info.nameComment.indexOf(":");
            String url = info.nameComment.substring(0, index);
            String text = info.nameComment.substring(index + 1);
            nameView.callback.onProtocolClick(url, text);
            LoanTracker.trackNameSign();
        }
    }
}
