/*
 * Collects string key-value pairs in an insertion-ordered map and posts them as one JSON batch to
 * a fixed URL. Subclasses supply common and extra parameters through the two abstract hooks. send,
 * sendWithBstp, post and prepareAndSend each add the common parameters and then call sendRequest2.
 * sendRequest2 encodes the map, starts a POST with no retries and clears the map so the instance
 * can be reused. A key added between sends stays in the map until the next send.
 */
package app.pingback;

import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger2;

public abstract class BasePingback<T extends BasePingback> {
    private String url;
    protected Map<String, String> params;

    private static INetworkCallback<String> responseCallback = new PingbackCallback();

    public BasePingback(String url) {
        this(url, new LinkedHashMap<String, String>());
    }

    protected BasePingback(String url, Map<String, String> params){
        this.url = url;
        this.params = params;
    }

    protected abstract T addCommonParams();
    protected abstract T addExtraParams();

    /**
     * The first value for a key wins: an existing key is not overwritten, and a null or empty
     * value is stored as an empty string. addExtraParams runs on every call, even when the key was
     * already present.
     */
    public T addParam(String key, String value){
        if (!params.containsKey(key)){
            if (TextUtils.isEmpty(value)){
                params.put(key, "");
            }else {
                params.put(key, value);
            }
        }
        addExtraParams();
        return (T) this;
    }

    public void send(String bstp){
        sendWithBstp(bstp);
    }

    /**
     * addCommonParams runs first, so the bstp put afterwards replaces any bstp the hook stored.
     */
    public void sendWithBstp(String bstp){
        addCommonParams();
        if (params != null) {
            params.put("bstp", bstp);
        }
        sendRequest2();
    }

    public void sendRequest2() {
        HttpRequest.Builder<String> requestBuilder = new HttpRequest.Builder<String>()
                .url(url).retryTime(0)
                .method(HttpRequest.Method.POST)
                .genericType(String.class);

        try {
            JSONArray msgArray = new JSONArray();
            JSONObject parameter = new JSONObject();

            // Each value is URL-encoded with the platform default charset and placed in a single
            // JSON object. Keys a and b therefore give msg=[{"a":...,"b":...}].
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = URLEncoder.encode(param.getValue());
                parameter.put(param.getKey(), value);
            }
            msgArray.put(parameter);
            requestBuilder.addParam("msg", msgArray.toString());
        } catch (Exception e) {
            // If building the JSON fails, the error is logged and the request is still sent,
            // without the msg parameter.
            Logger2.printException(e);
            Logger2.log("PayBasePingBack", "post to json error");
        }

        HttpRequest<String> request = requestBuilder.build();
        request.sendRequest(responseCallback);

        // The map is cleared right after dispatch, so the next send starts empty and adds its
        // common values again.
        params.clear();
    }

    public void post(){
        prepareAndSend();
    }

    public void prepareAndSend(){
        addCommonParams();
        sendRequest2();
    }
}
