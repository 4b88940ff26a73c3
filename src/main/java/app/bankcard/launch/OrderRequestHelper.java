/*
 * Decides how to start the password-set flow: for an empty source page or "from_bank_card_pay" it
 * starts at once with the caller's order code; otherwise it asks the server for a new order and
 * lets VirtualOrderCallback start the flow with the returned code.
 */
package app.bankcard.launch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.security.crypto.CryptoToolbox;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import app.ui.ids.StringIds;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderRequestHelper {
    public static void requestVirtualOrder(Activity activity, String pwdSetFlag,
                                           String fromPage, String orderCode) {
        if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
            OrderPwdLauncher.startPwdSetFlow(activity, pwdSetFlag, fromPage,
                    orderCode);
            return;
        }

        // When offline it shows a toast and stops; no request is sent and the flow does not start.
        if (!BaseCoreUtil.isNetAvailable((Context) activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("extra_common_param", "token");
        map.put("uid", UserInfoTools.getUID());

        String data = WJsonUtils.toJson(map);

        // The JSON holding the fixed "token" marker and the current uid is encrypted before it is
        // passed to prepareOrder.
        data = CryptoToolbox.encryptData(data);

        // The caller's orderCode is not passed on; the callback uses the code from the server's
        // response.
        BankCardRequests.prepareOrder(data).sendRequest(new VirtualOrderCallback(activity, pwdSetFlag,
                fromPage));
    }

}
