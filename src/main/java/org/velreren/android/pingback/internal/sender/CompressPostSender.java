/*
 * Posts a batch of several pingbacks as one compressed JSON object. Parameters whose key and value
 * are the same in every pingback go once under "cm", and each pingback's remaining parameters go
 * as one entry of the "cu" array. "cnt" holds the number of entries. A batch of one, or one with
 * no shared key, falls back to the plain PostSender body. After building the body it estimates
 * compressed and uncompressed byte sizes, reports them with the elapsed time to QosMonitor, then
 * posts through the inherited doPost.
 */
package org.velreren.android.pingback.internal.sender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.qos.QosMonitor;

/**
 * 参数压缩型的post请求发送器
 * <p>先收集到所有pingback的参数，然后找出共有的参数，删除pingback中相同的参数
 */
class CompressPostSender extends PostSender {

    /**
     * 压缩前消息模板的大致长度：{"cm":{},"cu":,"cnt":""}
     */
    private static final int templateLength;

    /**
     * 逗号长度
     */
    private static final int commaLength;

    /**
     * 空json对象长度：{}
     */
    private static final int emptyObjectLength;

    /**
     * 空数组的长度
     */
    private static final int emptyArrayLength;

    static {
        // Byte lengths use the platform default charset via getBytes(). The template measures 24
        // bytes, an empty object or array 2, and a comma 1.
        templateLength = byteLength("{\"cm\":{},\"cu\":,\"cnt\":\"\"}");
        commaLength = byteLength(",");
        emptyObjectLength = byteLength("{}");
        emptyArrayLength = byteLength("[]");
    }

    CompressPostSender(Pingback pingback) {
        super(pingback);
    }

    /**
     * Null values become empty strings and each value goes through encodeValue. On a JSONException
     * the stack trace is printed and whatever stringer exists is returned, and callers treat null
     * as "{}".
     */
    private JSONStringer toJsonStringer(Map<String, String> params) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object();
            for (Map.Entry<String, String> paramPair : params.entrySet()) {
                String key = paramPair.getKey();
                String value = paramPair.getValue();
                if (value == null) {
                    value = "";
                }

                jsonStringer.key(key).value(encodeValue(value));
            }

            jsonStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonStringer;
    }

    private static int byteLength(String s) {
        return s.getBytes().length;
    }

    /**
     * Copies url params first and then params, so a params entry overrides a url param with the
     * same key. The copy is later trimmed in place without touching the pingback.
     */
    private Map<String, String> collectParams(Pingback pingback) {
        if (pingback == null) {
            return null;
        }

        Map<String, String> allParams = new HashMap<>(pingback.getUrlParams());

        allParams.putAll(pingback.getParams());
        return allParams;
    }

    //SendBatch是最终的压缩逻辑实现，里面包括了对pingback的遍历，所以遍历的逻辑就不独立了。
    @Override
    protected void sendBatch(List<Pingback> pingbacks, SenderCallback callback) {
        final boolean secNetEnabled = this.secNetEnabled;
        // Start of the compress duration, which is reported to QosMonitor in microseconds.
        final long startTime = System.nanoTime();

        final int count = pingbacks.size();
        if (count == 1) {
            super.sendBatch(pingbacks, callback);
            return;
        }

        //找出所有的公共项，后面会用pingback的参数与公共参数对比来实现去重。
        // 公共参数可以通过cm传递，而非公共参数自然通过cu来传递。
        Set<String> commonParamKeys = new HashSet<>();

        //记录下每个pingback的参数列表
        List<Map<String, String>> allParamsHolder = new ArrayList<>(count);

        //先收集所有的参数，方便后面对比去重
        for (Pingback pingback : pingbacks) {
            final Map<String, String> allParams = collectParams(pingback);
            // Pingbacks with no parameters are left out of the holder and the key intersection,
            // but they stay in the list handed to doPost.
            if (allParams == null || allParams.isEmpty()) {
                continue;
            }

            //第一次数据的时候，把所有的key都保存进去
            if (allParamsHolder.isEmpty()) {
                commonParamKeys.addAll(allParams.keySet());
            } else {
                //后面继续收集的时候，就只保存交集。
                //retainAll把commonParamKeys中不在allParams里的key删除，也就得到了交集
                commonParamKeys.retainAll(allParams.keySet());
            }

            allParamsHolder.add(allParams);
        }

        //没有公共参数时不压缩，按普通post发送
        if (commonParamKeys.isEmpty() || allParamsHolder.isEmpty()) {
            super.sendBatch(pingbacks, callback);
            return;
        }

        int pingbacksCount = allParamsHolder.size();
        Map<String, String> commonParams = new HashMap<>(commonParamKeys.size());
        // This second pass keeps only keys whose value is equal across all holders. For example,
        // {a=1,b=2} and {a=1,b=3} share keys a and b, but b differs, so commonParams ends as
        // {a=1}.
        for (int i = 0; i < pingbacksCount; i++) {
            Map<String, String> params = allParamsHolder.get(i);

            for (Map.Entry<String, String> param : params.entrySet()) {
                String paramKey = param.getKey();
                String paramValue = param.getValue();

                //对于commonParamKeys中的元素，与params中的对比，如果相同，就保留在commonParams中
                if (commonParamKeys.contains(paramKey)) {
                    String validValue = commonParams.get(paramKey);
                    if (validValue == null) {
                        commonParams.put(paramKey, paramValue);
                    } else {
                        if (!paramValue.equals(validValue)) {
                            //如果有某一个pingback中这个字段的值不一样，那么这个entry就踢出去。保证commonParams中没有不正确的数据。
                            commonParamKeys.remove(paramKey);
                            commonParams.remove(paramKey);
                        }
                    }
                }

            }
        }

        //compressedMsg就是压缩后的内容了，cm是公共参数，而cu是每个pingback除公共参数外的字段。
        StringBuilder compressedMsg = new StringBuilder();
        compressedMsg.append("{\"")
                .append("cm").append("\":");
        JSONStringer jsonStringer = toJsonStringer(commonParams);
        compressedMsg.append(jsonStringer == null ? "{}" : jsonStringer.toString()).append(",");
        int commonParamsSize = byteLength(jsonStringer == null ? "{}" : jsonStringer.toString()) - emptyObjectLength;
        compressedMsg.append("\"")
                .append("cu").append("\":[");

        int uniqueParamsSize = 0;
        //每一个pingback的剩余参数，汇总起来就是cu的字段。
        for (int i = 0; i < pingbacksCount; i++) {
            Map<String, String> params = allParamsHolder.get(i);
            //删除公共参数的key
            params.keySet().removeAll(commonParams.keySet());
            if (!params.isEmpty()) {
                jsonStringer = toJsonStringer(params);
                String paramsString = jsonStringer == null ? "{}" : jsonStringer.toString();
                compressedMsg.append(paramsString).append(",");

                uniqueParamsSize += byteLength(paramsString);
            } else {
                compressedMsg.append("{},");
                uniqueParamsSize += emptyObjectLength;
            }
        }

        // Counts the commas between cu entries, which is one fewer than the number of entries.
        uniqueParamsSize += commaLength * (pingbacksCount - 1);
        //最后就是删除掉最后一个逗号，然后补一个cnt结构
        compressedMsg.deleteCharAt(compressedMsg.length() - 1)
                .append("],\"").append("cnt").append("\":\"").append(pingbacksCount).append("\"")
                .append("}");

        String compressed = compressedMsg.toString();
        long compressElapsedTime = System.nanoTime() - startTime;

        //评测数据：压缩后与压缩前的大小
        int acceptedSize = templateLength + uniqueParamsSize
                + emptyArrayLength + commonParamsSize + byteLength(String.valueOf(pingbacksCount));
        int rawSize = emptyArrayLength + uniqueParamsSize + pingbacksCount * (commonParamsSize + commaLength);
        //比例放大100000倍，用整数表示
        int ratio = (int) (acceptedSize * 100L * 1000 / rawSize);

        QosMonitor.getInstance().onCompress(pingbacksCount, rawSize, acceptedSize, (int) (compressElapsedTime / 1000L), ratio);

        // Posts the original list, so the callback reports every pingback of the batch.
        doPost(pingbacks, callback, compressed, secNetEnabled);
    }
}
