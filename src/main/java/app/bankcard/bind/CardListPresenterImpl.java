/*
 * Loads the user's bound bank cards for a list view. getData checks the connection, then builds a
 * map of user id, partner, client version and auth cookie, signs it with the auth cookie and sends
 * it, and CardListCallback maps the reply to view calls. The presenter is also the page's click
 * listener, where only the top back button does anything.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.view.View;

import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.bankcard.contract.BankCardListPresenter2;
import app.bankcard.contract.BankCardListView2;
import app.bankcard.request.BankCardRequests;

public class CardListPresenterImpl implements BankCardListPresenter2, View.OnClickListener {
    private Activity activity;
    BankCardListView2 view;

    public CardListPresenterImpl(Activity activity, BankCardListView2 view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }


    /**
     * When offline, the view gets the network error text through onCardListError, with no loading
     * indicator and no request.
     */
    @Override
    public void getData() {
        if(!BaseCoreUtil.isNetAvailable(activity)) {
            view.onCardListError(activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();

        String uid = UserInfoTools.getUID();
        params.put("user_id", uid);

        String partner = view.getPartner();
        params.put("partner", partner);

        String version = PayBaseInfoUtils.getAppVersion();
        params.put("client_version", version);

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        // Reads the auth cookie a second time as the signing key; it is the same value as the
        // authcookie entry in the map.
        String key = UserInfoTools.getUserAuthCookie();
        String sign = Md5Tools.md5Signature(params, key);

        // The sign is stored only after it is computed, so it is not part of its own input.
        params.put("sign", sign);
        HttpRequest<WBankCardListModel> httpRequest = BankCardRequests.queryCardList(params);
        // Loading is shown only once the request object exists, just before it is sent.
        view.showLoading();
        httpRequest.sendRequest(new CardListCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Any other view id is ignored.
        if (id == ViewIds.phoneTopBack) {
            view.goBack();
        }
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
