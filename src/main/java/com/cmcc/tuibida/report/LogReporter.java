/*
 * Sends one message-processing result to the report endpoint and keeps a local backlog of results
 * that could not be delivered. Each undelivered report is appended to LogStore. After the next
 * report that the server answers with desc "ok", the backlog is read, cleared and resent entry by
 * entry, and entries that fail again are appended back. All calls block on the network; the shown
 * caller runs this on a task thread.
 */
package com.cmcc.tuibida.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.message.AwakenReport;
import com.cmcc.tuibida.register.LogStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报通知结果
 */
public class LogReporter {
  /**
   * 上报消息处理结果，成功后补报之前失败的记录，失败则保存本次记录
   */
  public static void reportResult(final Context context, final String taskId, final String type) {
    JLog.file("mlog", "parse msg success taskId " + taskId);
    String url = "http://203.0.113.10:8083/aoi-mobile/binsms/getNoticeReport.do";
    String result = CommonUtils2.httpPost(url, AwakenReport.buildReportParams(taskId, type, context).toString());

    if(result != null && !"".equals(result)) {
      try {
        JSONObject resultJson = new JSONObject(String.valueOf(result));
        String status = CommonUtils2.getJsonString(resultJson, "desc");
        // A missing desc comes back as "-", which counts as a failure like any other non-"ok"
        // value.
        if (status.equals("ok")) {
          JLog.file("mlog", "report log ok taskid " + taskId + " ,type " + type);
          String log = LogStore.getInstance().getLog(context);

          if (!TextUtils.isEmpty(log)) {
            // Backlog entries are comma-separated "taskId|type" pairs, and an entry without a type
            // reuses the current type. "t1|1,t2" resends t1 with type 1 and t2 with type.
            String logArray[] = log.split(",");
            // Cleared before resending, so entries that fail again go into a fresh backlog instead
            // of being duplicated.
            LogStore.getInstance().clearLog(context);
            if (logArray != null) {
              for (int i = 0; i<logArray.length; i++) {
                String logStrArray[] = logArray[i].split("\\|");
                String logType = logStrArray.length > 1 ? logStrArray[1] : type;
                String replay = CommonUtils2.httpPost(url, AwakenReport.buildReportParams(logStrArray[0], logType, context).toString());
                // A resend counts as failed only on an empty response; its desc is not checked.
                if (TextUtils.isEmpty(replay)) {
                  LogStore.getInstance().appendLog(context, logStrArray[0], logType);
                }
              }
            }
          }
        } else {
          // A non-"ok" desc, unparsable JSON and an empty response each queue this report for the
          // next successful round.
          LogStore.getInstance().appendLog(context, taskId, type);
          JLog.file("mlog", "report log error taskid " + taskId + " ,type " + type + " ," +status);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        LogStore.getInstance().appendLog(context, taskId, type);
      }
    } else {
      LogStore.getInstance().appendLog(context, taskId, type);
    }
  }
}
