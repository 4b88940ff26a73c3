/*
 * Shared callback for every pingback request; it only logs success or the error and does not
 * resend the data.
 */
package app.pingback;

import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

final class PingbackCallback implements INetworkCallback<String>{
    @Override
    public void onResponse(String response) {
        Logger2.log("PayBasePingBack", "send pingback success");
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log("PayBasePingBack", "onErrorResponse: "+e);
    }
}
