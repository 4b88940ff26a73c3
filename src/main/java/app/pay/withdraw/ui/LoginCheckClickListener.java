/*
 * Click handler that reloads the fragment's pay types only when BaseCoreUtil reports a network
 * connection. Without a connection the click does nothing.
 */
package app.pay.withdraw.ui;

import android.content.Context;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class LoginCheckClickListener implements View.OnClickListener {

    final RechargeFragment fragment;

    LoginCheckClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (BaseCoreUtil.isNetAvailable((Context) fragment.getActivity())) {
            fragment.reloadPayType();
        }
    }
}
