/*
 * Sends two kinds of statistics, host-list results and IM connection results, as HTTP GET
 * requests. Each request's query string is built from name/value pairs. The public async methods
 * each start a new thread that calls the matching private sender, so the caller never waits on the
 * network. Any exception in a sender is printed and the event is dropped.
 */
package com.iqiyi.impushservice.pingback;

import android.os.Build;

import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.net.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImPingBackAgent {
    /**
     * 返回列表的埋点
     * @param result 返回结果
     * @param userId 用户的短用户Id
     * @param qyid 设备的qyid
     */
    private static void sendHostListStatistics(String result, String userId, String qyid) {
        try {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("t", "relist"));
            pairs.add(new BasicNameValuePair("p1", "2_22_222"));
            pairs.add(new BasicNameValuePair("u", userId));
            pairs.add(new BasicNameValuePair("pushv", "v3.1.4"));
            pairs.add(new BasicNameValuePair("result", result));
            // "pu" is always sent as an empty value, here and in the connection event.
            pairs.add(new BasicNameValuePair("pu",""));
            pairs.add(new BasicNameValuePair("clientmd", Build.MODEL));
            pairs.add(new BasicNameValuePair("qyidv2", qyid));

            // appendParams joins the pairs onto the base URL as query parameters. The response
            // body is only logged and never checked.
            String url = HttpUtils.appendParams("http://push-stats.example/v5/ypt/push", pairs);
            LogUtils.logd("ImPingBackAgent", "sendHostListStatistics url = " + url);
            String res = HttpUtils.doGetRequestForString(url);
            LogUtils.logd("ImPingBackAgent", "sendHostListStatistics res = " + res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 跟IM连接的埋点
     * @param result 连接结果
     * @param userId 用户的短用户Id
     * @param qyid 设备的qyid
     * @param isReconnect 是否为重连
     */
    private static void sendConnectionStatistics(String result, String userId, String qyid, boolean isReconnect) {
        try {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("t", "pushcnt"));
            pairs.add(new BasicNameValuePair("p1", "2_22_222"));
            pairs.add(new BasicNameValuePair("u", userId));
            pairs.add(new BasicNameValuePair("pu", ""));
            pairs.add(new BasicNameValuePair("pushv", "v3.1.4"));
            pairs.add(new BasicNameValuePair("result", result));
            pairs.add(new BasicNameValuePair("clientmd", Build.MODEL));
            pairs.add(new BasicNameValuePair("qyidv2", qyid));

            // Only reconnects carry channel=2; a first connection sends no channel pair at all.
            if(isReconnect){
                pairs.add(new BasicNameValuePair("channel", String.valueOf(2)));
            }

            String url = HttpUtils.appendParams("http://push-stats.example/v5/ypt/push", pairs);
            LogUtils.logd("ImPingBackAgent", "sendConnectionStatistics url = " + url);
            String res = HttpUtils.doGetRequestForString(url);
            LogUtils.logd("ImPingBackAgent", "sendConnectionStatistics res = " + res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call starts its own unpooled thread, with the arguments captured as finals, and returns
     * at once.
     */
    public static void sendHostListStatisticsAsync(final String result, final String userId, final String qyid){
        new Thread(){
            @Override
            public void run() {
                sendHostListStatistics(result, userId, qyid);
            }
        }.start();
    }

    /**
     * Same pattern as above, forwarding the reconnect flag to the connection sender.
     */
    public static void sendConnectionStatisticsAsync(final String result, final String userId, final String qyid, final boolean isReconnect){
        new Thread(){
            @Override
            public void run() {
                sendConnectionStatistics(result, userId, qyid, isReconnect);
            }
        }.start();
    }
}
