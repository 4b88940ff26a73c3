package com.iqiyi.hcim.entity;

import com.iqiyi.hcim.http.ResponseParser;

import org.json.JSONObject;

/**
 * The answer of an IM API call: its code ("A00000" is success), message, the data as sent (a
 * JSON text) and the body the call's parser made of that data.
 */
public class HttpResult<T> {
    private static final String CODE_SUCCESS = "A00000";

    private String code;
    private String msg;
    private String data;
    private T body;

    public static HttpResult fill(JSONObject json) {
        return fill(json, null);
    }

    /**
     * A null response gives a result with no code, which is no success. The parser only runs
     * when data is present.
     */
    public static <T> HttpResult<T> fill(JSONObject json, ResponseParser<T> parser) {
        HttpResult<T> result = new HttpResult<>();
        if (json == null) {
            return result.setMsg("no response");
        }
        result.code = json.optString("code", null);
        result.msg = json.optString("msg", null);
        Object data = json.opt("data");
        if (data != null && data != JSONObject.NULL) {
            result.data = data.toString();
            if (parser != null) {
                result.body = parser.parse(result.data);
            }
        }
        return result;
    }

    public HttpResult<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public T getBody() {
        return body;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }
}
