/*
 * Handles the result of an asynchronous pingback request by logging it; a failure is only logged
 * and is not retried here.
 */
package d.e.r.pingback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.push.log.Logger2;

class PingBackCallback implements Callback {

    final PingBackSender pingBack;

    PingBackCallback(PingBackSender pingBack) {
        this.pingBack = pingBack;
    }


    @Override
    public void onFailure(Call call, final IOException e) {
        Logger2.logDebug("PhoneMessagePingBack", "push pingback onFailure:  " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger2.logDebug("PhoneMessagePingBack", "push pingback send  Success");
        // Closing the response releases its connection; the body is never read.
        response.close();
    }
}
