package app.pay.withdraw.ui;

import android.content.Context;
import android.view.View;

import app.resources.StringUtils2;

class LoginCheckClickListener implements View.OnClickListener {

    final RechargeFragment fragment;

    LoginCheckClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a network the click does nothing, and the pay types are not reloaded.
        if (StringUtils2.isNetworkAvailable((Context) fragment.getActivity())) {
            fragment.reloadPayType();
        }
    }
}
