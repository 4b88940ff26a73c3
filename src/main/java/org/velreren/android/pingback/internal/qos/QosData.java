package org.velreren.android.pingback.internal.qos;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * Per-category QoS counters and compression stats for one collection window. A new field has to be
 * handled in reset, isEmpty, toJson, fromJson and merge together, or it will be lost when data is
 * saved, restored or combined.
 */
public class QosData {
    private static final String TAG = "PingbackQosData";

    /**
     * Stays -1 until fromJson fills it from the "_id" key; toJson never writes it.
     */
    public long dbId = -1;

    /**
     * The category of the pingback
     *
     * @see QosDataHolder.Category
     */
    String category = "";
    /**
     * The total number of pingback received,
     * including delayed pingback and instant pingback
     */
    int total = 0;
    /**
     * The total number of delayed pingback received
     */
    int delay = 0;
    /**
     * The total number of instant pingback received
     */
    int instant = 0;
    /**
     * The total number of successfully sent pingback
     */
    int success = 0;

    /**
     * The number of the pingback being handled
     */
    int handled = 0;

    /**
     * 执行被请求的次数
     * The number of pingback sending being requested
     */
    int send = 0;

    /**
     * 请求的包个数
     * The number of request pack being set to request.
     */
    int request = 0;

    /**
     * The number of failed request, including discarded pingbacks and retries
     */
    int fail = 0;

    /**
     * The number of discarded pingbacks
     */
    int discard = 0;

    /**
     * The total number of retried pingback
     */
    int retry = 0;

    /**
     * The number of pingback being saved to database
     */
    int dbSave = 0;
    /**
     * Deleted database rows, summed from the counts passed to onDbDelete.
     */
    int dbDel = 0;
    /**
     * Counted once per request batch, not once per pingback.
     */
    int reqSuccess = 0;
    int reqFail = 0;

    /**
     * The time when the statistics start
     */
    long startTime = System.currentTimeMillis();
    /**
     * The time when the data is saved
     */
    long endTime = -1;
    /**
     * compress: max cTime ms
     */
    long cmTime = 0;
    /**
     * compress: average cTime ms
     */
    long cTime = 0;
    /**
     * compress: original size Bytes
     */
    long oSize = 0;
    /**
     * compress: compressed size Bytes
     */
    long cSize = 0;
    /**
     * compress: min cmRatio of all packages in per batch
     */
    int cmRatio = Integer.MAX_VALUE;
    /**
     * total compress time taken by all packages
     */
    int compressTimeTotal = 0;
    /**
     * total count of packages for compression
     */
    int compressCount = 0;

    QosData() {

    }

    /**
     *  Compute the average compress time and clear the unset compress ratio
     */
    void computeAverages() {
        // With no compression reports, the old cTime is kept so nothing is divided by zero. This
        // is integer division: 25 ms over 4 packages gives 6.
        if (compressCount != 0) {
            cTime = compressTimeTotal / compressCount;
        }
        // MAX_VALUE only seeds the running minimum; if no compression was reported it is written
        // out as 0.
        if (cmRatio == Integer.MAX_VALUE) {
            cmRatio = 0;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 用以判断是否无需保存
     * Judge if there is nothing worth saving
     *
     */
    boolean isEmpty() {
        // Any non-zero value here makes saveAll store the data. startTime, endTime and category
        // are not checked.
        return  this.total == 0 && this.delay == 0 && this.instant == 0
                && this.success == 0 && this.handled == 0 && this.send == 0
                && this.request == 0 && this.fail == 0 && this.discard == 0
                && this.retry == 0 && this.dbSave == 0 && this.dbDel == 0
                && this.reqSuccess == 0 && this.reqFail == 0
                && this.cmTime == 0 && this.cTime == 0 && this.oSize == 0
                && this.cSize == 0 && this.cmRatio == 0 && this.compressCount == 0
                && this.compressTimeTotal == 0;
    }

    /**
     * startTime restarts at the current time, and cmRatio goes back to MAX_VALUE so the next
     * minimum is taken afresh.
     */
    void reset() {
        this.category = "";
        this.total = 0;
        this.delay = 0;
        this.instant = 0;
        this.success = 0;
        this.handled = 0;
        this.send = 0;
        this.request = 0;
        this.fail = 0;
        this.discard = 0;
        this.retry = 0;
        this.dbSave = 0;
        this.dbDel = 0;
        this.reqSuccess = 0;
        this.reqFail = 0;
        this.startTime = System.currentTimeMillis();
        this.endTime = -1;
        this.cmTime = 0;
        this.cTime = 0;
        this.oSize = 0;
        this.cSize = 0;
        this.cmRatio = Integer.MAX_VALUE;
        this.compressCount = 0;
        this.compressTimeTotal = 0;
    }

    /**
     * Keys must match the ones fromJson reads; dbId is not written. category is placed between
     * quotes as it stands.
     */
    public String toJson() {
        return "{" +
                "\"total\": " + total +
                ", \"delay\": " + delay +
                ", \"instant\": " + instant +
                ", \"success\": " + success +
                ", \"handled\": " + handled +
                ", \"send\": " + send +
                ", \"request\": " + request +
                ", \"fail\": " + fail +
                ", \"discard\": " + discard +
                ", \"retry\": " + retry +
                ", \"dbSave\": " + dbSave +
                ", \"dbDel\": " + dbDel +
                ", \"reqFail\": " + reqFail +
                ", \"reqSuccess\": " + reqSuccess +
                ", \"startTime\": " + startTime +
                ", \"endTime\": " + endTime +
                ", \"category\": " + "\"" + category + "\"" +
                ", \"cmTime\": " + cmTime +
                ", \"cTime\": " + cTime +
                ", \"oSize\": " + oSize +
                ", \"cSize\": " + cSize +
                ", \"cmRatio\": " + cmRatio +
                ", \"compressCount\": " + compressCount +
                ", \"compressTimeTotal\": " + compressTimeTotal +
                '}';
    }

    @Override
    public String toString() {
        return "QosData{" +
                "category=" + category +
                ", total=" + total +
                ", delay=" + delay +
                ", instant=" + instant +
                ", success=" + success +
                ", handled=" + handled +
                ", send=" + send +
                ", request=" + request +
                ", fail=" + fail +
                ", discard=" + discard +
                ", retry=" + retry +
                ", dbSave=" + dbSave +
                ", dbDel=" + dbDel +
                ", reqSuccess=" + reqSuccess +
                ", reqFail=" + reqFail +
                ", cmTime: " + cmTime +
                ", cTime: " + cTime +
                ", oSize: " + oSize +
                ", cSize: " + cSize +
                ", cmRatio: " + cmRatio +
                ", compressCount: " + compressCount +
                ", compressTimeTotal: " + compressTimeTotal +
                '}';
    }

    /**
     * Merge the result data into this.
     *
     * result's counters will be accumulated to this data.
     * result's startTime and endTime will update this property if and only if
     * there field is smaller/larger than this respectively.
     *
     * @return this
     */
    public QosData merge(QosData result) {
        // A null result leaves this data unchanged.
        if (result == null) {
            return this;
        }
        // Data from another category is ignored with a warning, so a summary never mixes
        // categories.
        if (!(TextUtils.equals(category, result.category))) {
            PingbackLog.warn(TAG, "category not match! ", category, " vs ", result.category);
            return this;
        }

        // A value of 0 or less counts as unset, and the earliest positive start wins. For example,
        // 1000 merged with 800 gives 800, and an unset side takes the other side's value.
        if(startTime <= 0L){
            startTime = result.startTime;
        }else if(result.startTime > 0L){
            startTime = (startTime > result.startTime) ? result.startTime : startTime;
        }
        // The end time follows the same rule but keeps the latest value: -1 merged with 1500 gives
        // 1500, and 1500 merged with 1200 stays 1500.
        if(endTime <= 0L){
            endTime = result.endTime;
        }else if(result.endTime > 0L){
            endTime = (endTime < result.endTime) ? result.endTime : endTime;
        }

        total += result.total;
        delay += result.delay;
        instant += result.instant;
        success += result.success;
        handled += result.handled;
        send += result.send;
        request += result.request;
        fail += result.fail;
        discard += result.discard;
        retry += result.retry;
        dbSave += result.dbSave;
        dbDel += result.dbDel;
        reqSuccess += result.reqSuccess;
        reqFail += result.reqFail;

        oSize += result.oSize;
        cSize += result.cSize;
        /**
         * compress: max cTime ms
         */
        cmTime = (cmTime < result.cmTime) ? result.cmTime : cmTime;

        /**
         * compress: min cmRatio of all packages in per batch
         */
        cmRatio = (cmRatio > result.cmRatio) ? result.cmRatio : cmRatio;

        /**
         * total compress time taken by all packages
         */
        compressTimeTotal += result.compressTimeTotal;

        /**
         * total count of packages for compression
         */
        compressCount += result.compressCount;

        return this;
    }

    public static QosData fromJson(String json) {
        // Null or empty input gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            QosData d = new QosData();
            // A missing key reads as 0 or an empty string, so a partial row still yields data. A
            // missing cmRatio then reads as 0, not MAX_VALUE.
            d.dbId = jsonObject.optLong("_id");

            d.startTime = jsonObject.optLong("startTime");
            d.endTime = jsonObject.optLong("endTime");

            d.total = jsonObject.optInt("total");
            d.delay = jsonObject.optInt("delay");
            d.instant = jsonObject.optInt("instant");
            d.success = jsonObject.optInt("success");
            d.handled = jsonObject.optInt("handled");
            d.send = jsonObject.optInt("send");
            d.request = jsonObject.optInt("request");
            d.fail = jsonObject.optInt("fail");
            d.discard = jsonObject.optInt("discard");
            d.retry = jsonObject.optInt("retry");
            d.dbSave = jsonObject.optInt("dbSave");
            d.dbDel = jsonObject.optInt("dbDel");
            d.reqSuccess = jsonObject.optInt("reqSuccess");
            d.reqFail = jsonObject.optInt("reqFail");

            d.category = jsonObject.optString("category");

            d.cmTime = jsonObject.optInt("cmTime");
            d.cTime = jsonObject.optInt("cTime");
            d.oSize = jsonObject.optInt("oSize");
            d.cSize = jsonObject.optInt("cSize");
            d.cmRatio = jsonObject.optInt("cmRatio");
            d.compressCount = jsonObject.optInt("compressCount");
            d.compressTimeTotal = jsonObject.optInt("compressTimeTotal");
            return d;
        } catch (JSONException e) {
            // Malformed JSON is logged and null is returned, so callers must handle null.
            e.printStackTrace();
        }
        return null;
    }
}
