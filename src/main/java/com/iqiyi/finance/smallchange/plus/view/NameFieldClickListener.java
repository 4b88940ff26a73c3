/*
 * Gives one click two jobs. A non-empty name field is cleared and nothing else happens. Only an
 * empty field goes on to split nameComment at its first colon into url and text for the protocol
 * callback, followed by tracking.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.loan.track.LoanTracker;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

class NameFieldClickListener implements View.OnClickListener {

    final UpgradeNameView nameView;
    
    final UpgradeInfo info;
    
    NameFieldClickListener(UpgradeNameView nameView, UpgradeInfo info) {
        this.nameView = nameView;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        if(!BaseCoreUtil.isEmpty(nameView.nameInput.getText().toString())){
            nameView.nameInput.setText("");
            return;
        }
        if(BaseCoreUtil.isEmpty(info.nameComment)) {
            return;
        }
        // Without a colon the click does nothing, and "u:t:x" gives url "u" and text "t:x".
        if(info.nameComment.contains(":")) {
            int index = info.nameComment.indexOf(":");
            String url = info.nameComment.substring(0, index);
            String text = info.nameComment.substring(index + 1);
            nameView.callback.onProtocolClick(url, text);
            LoanTracker.trackNameSign();
        }
    }
}
