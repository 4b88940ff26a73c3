/*
 * Holds the qyId, imei, macAddrMd5 and openUdid strings in one QyIdInfo object, which renders them
 * as a JSON string; the QyIdGetter instance itself is created through a lazy holder class.
 */
package org.velreren.video.legacy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来获取QyId
 */
public class QyIdGetter {
    /**
     * qyid相关的一些信息
     */

    private static class QyIdInfo {
        QyIdInfo() {
        }

        /**
         * All four fields start as empty strings, so toString emits every key even before any
         * value is set.
         */
        String qyId = "";
        String imei = "";
        String macAddrMd5 = "";
        String openUdid = "";

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("qyid", qyId);
                jsonObject.put("imei", imei);
                jsonObject.put("macAddrMd5", macAddrMd5);
                jsonObject.put("openUdid", openUdid);

            } catch (JSONException e) {
                // A failed put is only printed, and toString still returns the keys added before
                // it.
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    private QyIdGetter() {
    }

    /**
     * 用于保存QyId相关数据的对象
     */
    private QyIdInfo qyIdInfo = new QyIdInfo();

    private StorageHelper storageHelper = null;

    // static inner class holding the single instance
    private static class InnerHolder {
        /**
         * Created once, on the first access to InnerHolder, because the JVM initializes a class a
         * single time.
         */
        private static QyIdGetter instance = new QyIdGetter();
    }

}
