/*
 * Turns one FileDownloadObject into two reports: a FileDownloadStatistics message delivered
 * through MessageDelivery, and a pingback parameter map sent through QosPingbackModel. Both carry
 * the same fields under different keys. Both add error details for stat values 3 and 6, and both
 * embed a JSON summary of the redirect follow-ups from buildFollowUpInfo.
 * FileDownloadHelper.reportStatistics calls sendStatistics and then sendPingback for each event.
 */
package com.iqiyi.video.download.filedownload.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.pingback.contract.QosPingbackModel;
import org.velreren.video.module.deliver.exbean.FileDownloadStatistics;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;

import com.iqiyi.video.download.filedownload.base.DownloadBaseHelper;

public class UniversalDownloadHelper extends DownloadBaseHelper {

    private static final String TAG = "UniversalDownloadHelper";

    /**
     * Copies the object's identity, size, redirect and speed fields into string fields, with
     * booleans as "1"/"0". getDownloadConfig() is dereferenced, so it must return a config.
     * Delivery happens only when the biz field is non-empty.
     */
    public static void sendStatistics(Context context, int stat, FileDownloadObject downloadObject) {
        if (downloadObject == null) {
            return;
        }
        int biz = downloadObject.getDownloadConfig().type;
        FileDownloadStatistics statistics = new FileDownloadStatistics();
        statistics.setStat(String.valueOf(stat));
        statistics.setDltype(String.valueOf(downloadObject.getDownloadType()));
        statistics.setBiz(String.valueOf(biz));
        statistics.setFid(downloadObject.getId());
        statistics.setFname(downloadObject.getFileName());
        statistics.setFsize(String.valueOf(downloadObject.getFileSize()));
        statistics.setIsmanual(downloadObject.isManualDownload() ? "1" : "0");
        statistics.setIshttpdns(downloadObject.isHttpDns() ? "1" : "0");
        statistics.setRecomtype(String.valueOf(downloadObject.getRecomType()));
        statistics.setRedirecttime(String.valueOf(downloadObject.getRedirectTime()));
        statistics.setRedirectnum(String.valueOf(downloadObject.getRedirectNum()));
        statistics.setAvgspeed(String.valueOf(downloadObject.getAvgSpeed()));
        statistics.setPatch(downloadObject.isPatch() ? "1" : "0");
        statistics.setLoginfo(buildFollowUpInfo(downloadObject));
        // Stat 3 adds error code, error info and the redirect URL's host; stat 6 adds only error
        // code and info; other values add none.
        switch (stat) {
            case 3:
                statistics.setErrcode(downloadObject.errorCode);
                statistics.setErrorinfo(downloadObject.getErrorInfo());
                String redirectIpStr = StringUtils.getHost(downloadObject.getRedirectUrl());
                statistics.setRedirectIp(redirectIpStr);
                DebugLog.d(TAG, downloadObject.getFileName(), "errorInfo:", downloadObject.getErrorInfo());
                DebugLog.d(TAG, downloadObject.getFileName(), "redirectIp:", redirectIpStr);
                break;
            case 6:
                statistics.setErrcode(downloadObject.errorCode);
                statistics.setErrorinfo(downloadObject.getErrorInfo());
                break;
        }
        if (!TextUtils.isEmpty(statistics.getBiz())) {
            MessageDelivery.getInstance().deliver(context, statistics);
            DebugLogger.logDebug(TAG, statistics.toString());
        }
    }

    /**
     * Builds the pingback map with short keys: "fid", "fname", "fsz", "biz", "dlt", "stat",
     * "loginfo", "rdnum", "rdtm", "ismn", "avgsp", "ishd", "rctp", "patch". It follows the same
     * stat 3/6 error branching as sendStatistics, using "ec", "errinfo" and "rdip".
     */
    private static HashMap<String, String> buildPingbackParams(int stat, FileDownloadObject downloadObject) {
        HashMap<String, String> map = new HashMap<String, String>();
        int biz = downloadObject.getDownloadConfig().type;
        map.put("fid", downloadObject.getId());
        map.put("fname", downloadObject.getFileName());
        map.put("fsz", String.valueOf(downloadObject.getFileSize()));
        map.put("biz", String.valueOf(biz));
        map.put("dlt", String.valueOf(downloadObject.getDownloadType()));
        map.put("stat", String.valueOf(stat));
        map.put("loginfo", buildFollowUpInfo(downloadObject));
        map.put("rdnum", String.valueOf(downloadObject.getRedirectNum()));
        map.put("rdtm", String.valueOf(downloadObject.getRedirectTime()));
        map.put("ismn", downloadObject.isManualDownload() ? "1" : "0");
        map.put("avgsp", String.valueOf(downloadObject.getAvgSpeed()));
        map.put("ishd", downloadObject.isHttpDns() ? "1" : "0");
        map.put("rctp", String.valueOf(downloadObject.getRecomType()));
        map.put("patch", downloadObject.isPatch() ? "1" : "0");

        switch (stat) {
            case 3:
                map.put("ec", downloadObject.errorCode);
                map.put("errinfo", downloadObject.getErrorInfo());
                String redirectIpStr = StringUtils.getHost(downloadObject.getRedirectUrl());
                map.put("rdip", redirectIpStr);
                DebugLog.d(TAG, downloadObject.getFileName(), "errorInfo:", downloadObject.getErrorInfo());
                DebugLog.d(TAG, downloadObject.getFileName(), "redirectIp:", redirectIpStr);

                break;
            case 6:
                map.put("ec", downloadObject.errorCode);
                map.put("errinfo", downloadObject.getErrorInfo());
                break;
        }
        return map;
    }

    public static void sendPingback(int stat, FileDownloadObject downloadObject) {
        if (downloadObject == null) {
            return;
        }
        HashMap<String, String> paramsMap = buildPingbackParams(stat, downloadObject);
        if (paramsMap == null) {
            return;
        }
        // Sent with type "11", content type "univdl" and a delay value of 30000.
        QosPingbackModel.buildJoinedParts()
                .setType("11")
                .setContentType("univdl")
                .addParams(paramsMap)
                .setDelay(30000L)
                .send();
    }

    /**
     * Returns "" when the config type is below 1000 or there are no follow-up beans. Otherwise it
     * returns a JSON array with one {order, ip, time} object per bean in list order, where ip
     * always comes from getServerIP. On a JSONException the trace is printed and the array built
     * so far is returned.
     */
    private static String buildFollowUpInfo(FileDownloadObject downloadObject) {
        JSONArray jsonArray = new JSONArray();
        if (downloadObject.getDownloadConfig().type < 1000) {
            return "";
        }
        List<FollowUpBean> list = downloadObject.getFollowUpBeans();
        if (list == null || list.isEmpty()) {
            return "";
        }

        int index = 0;
        try {
            for (FollowUpBean followUpBean : list) {
                index++;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order", followUpBean.getRedirectOrder());

                if (index > 2) {
                    String ip = StringUtils.getHost(followUpBean.getUrl());
                    jsonObject.put("ip", followUpBean.getServerIP());
                } else {
                    String ip = followUpBean.getUrl();
                    jsonObject.put("ip", followUpBean.getServerIP());
                }
                jsonObject.put("time", followUpBean.getTimestamp());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }
}
