/*
 * Bridges an OkHttp asynchronous call back to OkHttpNetwork: both outcomes end in owner.deliver
 * with the original request and callback, carrying either a parsed response or an exception, with
 * null in the other place.
 */
package network.adapter.okhttp;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.INetworkCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback implements Callback {
    final INetworkCallback callback;
    final OkHttpNetwork owner;
    final Class responseClass;
    final HttpRequest request;

    ResponseCallback(OkHttpNetwork owner, HttpRequest request, INetworkCallback callback, Class responseClass) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        this.owner.deliver(this.request, null, this.callback, e);
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) throws IOException {
        // If parseResponse throws, the IOException goes back to OkHttp and deliver is not called
        // for this response.
        HttpResponse res = OkHttpNetwork.parseResponse(this.owner, this.request, response, this.responseClass);
        this.owner.deliver(this.request, res, this.callback, null);
    }
}
