/*
 * Builds and sends tracking requests whose parameters collect in a key-value map before each send.
 * Callers chain add calls, which keep the first value given for a key. They then call send,
 * sendPost, setBstpSendPost or sendGet, and each of these first asks the subclass's addFixedParams
 * to fill in the fixed keys still missing, so caller values win over fixed ones. POST packs all
 * parameters, URL-encoded, into one JSON object inside a one-element array under the single form
 * key msg, while GET sends each entry as its own parameter. Both paths use one static callback
 * that only logs, and both clear the map afterwards so the instance can carry the next event.
 */
package com.iqiyi.basefinance.pingback;

import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayBasePingback<T extends PayBasePingback> {
    /**
     * Shared by every instance and by both send paths; success and failure are only logged, so
     * callers get no result, and requests are built with retryTime(0).
     */
    private static  INetworkCallback<String> responseCallback = new INetworkCallback<String>() {
        @Override
        public void onResponse(String bzWalletPostHttpPingBackWrong) {
            handleSuccess(bzWalletPostHttpPingBackWrong);
        }

        public void handleSuccess(String bzWalletPostHttpPingBackWrong) {
            DbLog.i("PayBasePingBack", "send pingback success");
        }
        @Override
        public void onErrorResponse(Exception e) {
            DbLog.i("PayBasePingBack", "onErrorResponse: " + e);
        }
    };

    private String url;

    /**
     * With the public constructor this is a LinkedHashMap, so entries are sent in insertion order:
     * caller keys first, then fixed keys.
     */
    protected Map<String,String> params;

    /**
     * 构造方法，添加url
     *
     * @param url
     */
    public PayBasePingback(String url) {
        this(url, new LinkedHashMap<String,String>());
    }

    protected PayBasePingback(String url, Map<String,String> params) {
        this.url = url;
        this.params = params;
    }


    /**
     * 添加参数
     *
     * @param firstParamsV
     * @param secondParamsV
     */
    public T add(String firstParamsV, String secondParamsV) {
        // A key already present is left unchanged, so the first value wins; null or empty values
        // are stored as "", e.g. add("a", null) then add("a", "x") leaves a as "".
        if (!params.containsKey(firstParamsV)) {
            if(TextUtils.isEmpty(secondParamsV)){
                params.put(firstParamsV, "");
            }else{
                params.put(firstParamsV, secondParamsV);
            }
        }
        return me();
    }

    protected abstract T me();


    /**
     * post提交
     */
    public void sendPost() {
        addFixedParams();
        requestPost();
    }

    /**
     * post发送
     *
     * @param bstp
     */
    public void setBstpSendPost(String bstp) {
        addFixedParams();
        if(params!=null){
            // Uses put rather than add so the given bstp replaces the value that addFixedParams
            // has just stored.
            params.put("bstp",bstp);
        }
        requestPost();
    }

    /**
     * Post 请求
     */
    public void requestPost(){
        HttpRequest.Builder<String> builder =  new HttpRequest.Builder<String>().url(url).retryTime(0).method(HttpRequest.Method.POST).genericType(String.class);
        try {
            JSONArray array = new JSONArray();
            JSONObject jo = new JSONObject();

            Set entrys = params.entrySet();
            Iterator iterator = entrys.iterator();
            Map.Entry entry;
            while(iterator.hasNext()) {
                entry = (Map.Entry)iterator.next();
                // Each value is URL-encoded before it goes into the JSON, e.g. "a b" becomes
                // "a+b".
                jo.put((String)entry.getKey(), URLEncoder.encode((String)entry.getValue()));
            }
            array.put(jo);
            builder.addParam("msg", array.toString());
        }catch(Exception e){
            DbLog.e(e);
            DbLog.i("PayBasePingBack", "post to json error");
        }
        HttpRequest<String> request = builder.build();
        request.sendRequest(responseCallback);
        // Clearing after sendRequest also drops the fixed parameters; addFixedParams adds them
        // again on the next send.
        params.clear();
    }


    /**
     * GET发送
     */
    public void sendGet(){
        addFixedParams();
        HttpRequest.Builder<String> builder =  new HttpRequest.Builder<String>().url(url).retryTime(0).method(HttpRequest.Method.GET).genericType(String.class);

        Set entrys = params.entrySet();
        Iterator iterator = entrys.iterator();
        Map.Entry entry;
        while (iterator.hasNext()){
            entry = (Map.Entry) iterator.next();
            builder.addParam((String)entry.getKey(), (String)entry.getValue());
        }
        HttpRequest<String> request = builder.build();
        request.sendRequest(responseCallback);
        params.clear();
    }



    /**
     * 添加固定参数
     */
    protected abstract T addFixedParams();

    /**
     * 发送
     */
    public void send() {
       sendPost();
    }

    /**
     * 发送
     */
    public void setBstpAndSendPost(String bstp){
        setBstpSendPost(bstp);
    }
}
