/*
 * Callback for the request that PlusPresenter2.retry sends. A network error shows the server-error
 * string on the presenter's face-auth view.
 */
package app.auth.name;

import app.colors.WalletStringIds;
import com.velreren.net.adapter.INetworkCallback;

import org.json.JSONObject;

class JsonCallback implements INetworkCallback<JSONObject> {
    final PlusPresenter2 presenter;

    JsonCallback(PlusPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(JSONObject object) {

    }

    @Override
    public void onErrorResponse(Exception exception) {
        this.presenter.view.showErrorCode(WalletStringIds.f_c_idcard_server_error);
    }
}
