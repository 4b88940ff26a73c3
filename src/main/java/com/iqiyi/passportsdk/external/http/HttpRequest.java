/*
 * Describes one HTTP call for the passport module to run. create() fixes the result type, each
 * chained setter stores a value and returns the same instance, and the getters let the executor
 * read everything back. The deprecated request() stores the callback and dispatches the request
 * itself inside a PassportExBean, while callback() only stores it. getParser() supplies a
 * pass-through parser when none was set.
 */
package com.iqiyi.passportsdk.external.http;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 描述：基础网络请求参数，使用链式调用设置
 */
public class HttpRequest<T> {

    /**
     * Numeric and flag fields keep Java defaults until set: method is 0 (Method.GET), maxRetry and
     * timeout are 0, and both booleans are false.
     */
    private boolean isCallBackOnWorkThread = false;
    private String url;
    private int method;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Class<T> genericType;
    private String bodyMsg;
    private ICallback callback;
    private IParser parser;
    private int maxRetry;
    private int timeout;
    private Map<String, Object> fileParams;
    private boolean disableAddOtherParams;

    /**
     * The constructor is private, so create() is the only way to build one and genericType is
     * always assigned.
     */
    private HttpRequest() {
        // no default
    }

    public static class Method {
        public static final int GET = 0;
        public static final int POST = 1;
    }

    public static class BaseParam {
        public static final int PASSPORT = 0;
        public static final int NETSECURITY = 1;
        public static final int APPEND_QDEC = 2;
    }


    public static final String JSON_CODE = "code";
    public static final String JSON_DATA = "data";
    public static final String JSON_A00000 = "A00000";

    public static <T> HttpRequest<T> create(Class<T> tClass) {
        HttpRequest<T> request = new HttpRequest<T>();
        request.genericType = tClass;
        return request;
    }

    public HttpRequest<T> timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }


    public HttpRequest<T> url(String url) {
        this.url = url;
        return this;
    }


    public HttpRequest<T> method(int method) {
        this.method = method;
        return this;
    }

    public HttpRequest<T> headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest<T> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpRequest<T> parser(IParser parser) {
        this.parser = parser;
        return this;
    }


    public HttpRequest<T> bodyMsg(String bodyMsg) {
        this.bodyMsg = bodyMsg;
        return this;
    }

    public HttpRequest<T> maxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public HttpRequest<T> setFileParams(Map<String, Object> fileParams) {
        this.fileParams = fileParams;
        return this;
    }

    /**
     * Both flag setters are one-way; nothing in the class resets them to false.
     */
    public HttpRequest<T> callBackOnWorkThread() {
        isCallBackOnWorkThread = true;
        return this;
    }

    public HttpRequest<T> disableAddOtherParams() {
        this.disableAddOtherParams = true;
        return this;
    }

    /**
     * 将请求发送给passport模块处理
     *
     * @param callback
     */
    @Deprecated
    public void request(ICallback<T> callback) {
        // The callback is stored before dispatch so the module can read it through getCallback
        // when it handles the bean.
        this.callback = callback;
        // The bean is obtained with action code 312 and carries this whole request in its
        // httpRequest field.
        PassportExBean requestBean = PassportExBean.obtain(312);
        requestBean.httpRequest = this;
        ModuleManager.getInstance().getPassportModule().sendDataToModule(requestBean);
    }


    /**
     * This stores the callback without sending anything, so the caller must dispatch the request
     * separately.
     */
    public HttpRequest<T> callback(ICallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Class<T> getGenericType() {
        return genericType;
    }

    public String getBodyMsg() {
        return bodyMsg;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public ICallback getCallback() {
        return callback;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isCallBackOnWorkThread() {
        return isCallBackOnWorkThread;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMethod() {
        return method;
    }

    public IParser getParser() {
        // The default parser is created lazily and cached, so repeated calls return the same
        // instance; a later parser() call still replaces it.
        if (parser == null) {
            /**
             * 默认解析器：原样返回JSONObject
             */
            parser = new IParser<JSONObject>() {
                @Override
                public JSONObject parse(JSONObject data) {
                    return data;
                }
            };
        }
        return parser;
    }

    public Map<String, Object> getFileParams() {
        return fileParams;
    }

    public boolean isDisableAddOtherParams() {
        return disableAddOtherParams;
    }

    @Override
    public String toString() {
        // Only url, headers and params are included; method, body, file params and the callback
        // are left out.
        return "HttpRequest{" +
                "u='" + url + '\'' +
                ", h=" + headers +
                ", p=" + params +
                '}';
    }
}
