/*
 * Opens the area-code picker for the password login fragment and hides the keyboard first. The
 * result returns to that fragment's onActivityResult with request code 0.
 */
package com.iqiyi.pui.lite;

import android.content.Intent;
import android.view.View;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import app.account.ui.AccountFlowHelper;

class AreaCodeClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    AreaCodeClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the launch so the soft input does not stay over the new
        // activity.
        AccountFlowHelper.hideKeyboard(dialog.activity);
        Intent intent = new Intent(dialog.activity, AreaCodeListActivity.class);
        intent.putExtra("KEY_STYLE", 1);
        intent.putExtra("KEY_AREA_TYPE", 1);
        dialog.startActivityForResult(intent, 0);
    }
}
