/*
 * Receives the answer to PlusPresenter.submitOpenAccount's bind-card request and discards both the
 * JSON response and any error, so that request gives the view no feedback.
 */
package app.auth.name;

import com.velreren.net.adapter.INetworkCallback;

import org.json.JSONObject;

class EmptyJsonCallback implements INetworkCallback<JSONObject>{
    private final PlusPresenter owner;

    EmptyJsonCallback(PlusPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {

    }

    @Override
    public void onErrorResponse(Exception exception) {

    }

}
