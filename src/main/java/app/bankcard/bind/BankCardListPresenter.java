/*
 * Drives the bank card list screen. It registers itself with the view, fetches the user's cards
 * with a signed request, and handles taps on back, add-card and credit-card promotion views.
 * BankCardListCallback stores the reply in cardList and updates the view. The promotion tap reads
 * cardList, so it does nothing until a reply carrying a link URL has arrived. The add-card tap
 * always sends a click pingback; the promotion tap sends one only when a link URL is present.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.finance.security.bankcard.models.WBankCreditCardAdModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;

import app.bankcard.contract.BankCardListPresenterContract;
import app.bankcard.contract.BankCardListView;
import app.bankcard.launch.OrderRequestHelper;
import app.bankcard.request.BankCardRequests;
import app.input.ActivityUtils;
import app.module.registry.ModuleLauncher;
import app.module.registry.ModuleRegistry;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.util.HashMap;

public class BankCardListPresenter implements BankCardListPresenterContract, View.OnClickListener {

    BankCardListView view;
    private Activity activity;
    /**
     * Null until the first non-null reply. BankCardListCallback overwrites it on every later
     * non-null reply.
     */
    WBankCardListModel cardList;

    public BankCardListPresenter(Activity activity, BankCardListView view) {
        this.activity = activity;
        this.view = view;

        // The view gets this presenter as its callback as soon as the presenter is built.
        this.view.setCallback(this);
    }

    private void openCardSpread() {
        // Both a missing list and a missing or empty link URL end here silently, with no launch
        // and no pingback.
        if (null != cardList) {
            WBankCreditCardAdModel spreadInfo = cardList.card_spread_info;
            if (null != spreadInfo && !TextUtils.isEmpty(spreadInfo.getLink_url())) {
                String url = cardList.card_spread_info.getLink_url();
                // Builds the launch command by putting the link URL into the fixed JSON template
                // at %s. Every other field of the template is constant.
                String format = String.format("{\"biz_id\":\"104\",\"biz_plugin\":\"qiyiwallet\",\"biz_params\":{\"biz_sub_id\":\"3\",\"biz_params\":\"url=%s\",\"biz_dynamic_params\":\"\",\"biz_extend_params\":\"\",\"biz_statistics\":\"\"}}", url);
                // The launcher is looked up in the registry. If none is registered the launch is
                // skipped, but the pingback below is still sent.
                if (ModuleRegistry.get(ModuleLauncher.class) != null) {
                    ModuleRegistry.get(ModuleLauncher.class).launch(activity, format);
                }
                String block = "bankcard_credit_card";
                PingbackSender.sendBlockEvent("20", "bankcard", "add_card", block);
            }
        }
    }

    private void openAddCard() {
        // Starts the add-card order flow with the view's password-set flag and the source tag
        // from_my_bank_card.
        OrderRequestHelper.requestVirtualOrder(this.activity, this.view.getIsSetPwd(), "from_my_bank_card", "");
        String block = "add_card";
        PingbackSender.sendBlockEvent("20", "bankcard", "add_card", block);

    }

    @Override
    public void getData() {
        // With no network, no request is sent and the view shows the network error text.
        if(!BaseCoreUtil.isNetAvailable((Context)this.activity)) {
            this.view.showLoadError(this.activity.getString(StringIds.p_network_error));
        } else {
            HashMap params = new HashMap();
            params.put("user_id", UserInfoTools.getUID());
            params.put("partner", this.view.getPartner());
            params.put("client_version", PayBaseInfoUtils.getAppVersion());
            params.put("authcookie", UserInfoTools.getUserAuthCookie());
            // The sign is computed from the four params already in the map and keyed by the auth
            // cookie, so it must be added last. A param put after this point would not be part of
            // the signed string.
            params.put("sign", Md5Tools.md5Signature(params, UserInfoTools.getUserAuthCookie()));
            // The reply goes to BankCardListCallback, which fills cardList and updates the view.
            BankCardRequests.queryCardList(params).sendRequest(new BankCardListCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Two view ids lead to add-card and two to the promotion. Any other id is ignored.
        if (id == ViewIds.phoneTopBack) {
            ActivityUtils.finishActivity(activity);
        } else if (id == ViewIds.p_w_add_card_tv || id == ViewIds.p_w_not_bind_card_add_card) {
            openAddCard();
        } else if (id == ViewIds.free_credit_layout || id == ViewIds.p_no_card_free_credit_layout) {
            openCardSpread();
        }
    }

    @Override
    public boolean isBackInterceptable() {
        // This screen never intercepts the back press.
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
