/*
 * Adds the passport security parameters qd_sg and qd_sc, and for login calls qd_ec, to request
 * parameters held either in a URL query or in a caller-owned TreeMap. Each path puts a fresh qd_sg
 * from getQd_sg and joins all parameters as key=value pairs with '&', in the TreeMap's ascending
 * key order. It passes that string to the passport getter to obtain qd_sc. qd_sc is attached only
 * after signing, so it is never part of the signed string. The mobile-login path can ask for qd_sc
 * and qd_ec together when a stored switch allows it, and otherwise falls back to qd_sc alone.
 */
package com.iqiyi.psdk.base.internal;

import android.text.TextUtils;

import passport.core.PassportApi2;
import com.iqiyi.psdk.base.utils.PBSpUtil;
import com.iqiyi.psdk.base.utils.PBUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PBEncrypt {

    //给接口添加通用的安全参数
    public static String appendEncrypParams(String url) {

        String qd_sg = getQd_sg();

        // 直接获取参数部分
        int splitIndex = url.indexOf('?');
        // With no '?', splitIndex is -1, so partUrl is empty and the whole url is parsed as the
        // query.
        String partUrl = url.substring(0, splitIndex + 1);
        String paramsStr = url.substring(splitIndex + 1, url.length());

        //将url中的参数加入tree中，强制将参数按keys排序
        TreeMap<String, String> tree = new TreeMap<String, String>();
        String[] params = paramsStr.split("&");
        for (int i = 0; i < params.length; i++) {
            int index = params[i].indexOf("=");
            int len = params[i].length();
            // Pairs without '=' or with an empty value are dropped and never reach the signature,
            // and a repeated key keeps its last value; e.g. 'x?b=2&a=1&c=' leaves a=1, b=2 in the
            // tree.
            if (index == -1 || index + 1 >= len) {
                continue;
            }
            String key = params[i].substring(0, index);
            String value = params[i].substring(index + 1, len);
            tree.put(key, value);
        }

        // Overwrites any qd_sg already in the URL; because the tree is then never empty, the
        // trailing '&' removed below always exists.
        tree.put("qd_sg", qd_sg);

        //序列化参数
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = tree.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> paramsPairs = iterator.next();
            String key = paramsPairs.getKey();
            String value = paramsPairs.getValue();
            stringBuilder.append(key).append("=").append(value).append("&");
        }
        paramsStr = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();

        // The signature is computed over the sorted string after PBUtils.decoding, while the URL
        // keeps the undecoded form, e.g. 'x?a=1&b=2&qd_sg=...&qd_sc=...'.
        String qd_sc = PassportApi2.getter().getQdsc(PBUtils.decoding(paramsStr));

        stringBuilder.setLength(0);
        stringBuilder.append(partUrl).append(paramsStr).append("&qd_sc=").append(qd_sc);

        return stringBuilder.toString();
    }

    /**
     * Mutates the caller's tree in place. Values PBUtils.isEmpty treats as empty are signed as
     * 'key=' rather than skipped, and the string is signed without decoding, unlike the URL
     * overload.
     */
    public static void appendEncrypParams(TreeMap<String, String> tree) {
        tree.put("qd_sg", getQd_sg());

        //序列化参数
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = tree.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> paramsPairs = iterator.next();
            String key = paramsPairs.getKey();
            String value = paramsPairs.getValue();
            if (PBUtils.isEmpty(value)) value = "";
            stringBuilder.append(key).append("=").append(value).append("&");
        }
        String paramsStr = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();

        String qd_sc = PassportApi2.getter().getQdsc(paramsStr);

        tree.put("qd_sc", qd_sc);
    }

    //格式：设备id-版本号-时间戳(毫秒)-用户id
    public static String getQd_sg() {
        // Joins device id, app version name, current time in milliseconds and user id with '-';
        // with no login response the user id part is empty, leaving a trailing '-'.
        String qd_sg_str_format = "%s-%s-%s-%s";

        //user_id带过来
        String userId = "";
        if (PassportApi2.user().getLoginResponse() != null)
            userId = PassportApi2.user().getLoginResponse().getUserId();

        //下面顺序与上面的格式必须对应
        return String.format(qd_sg_str_format
                , PassportApi2.getter().getDeviceId()
                , PBUtils.getVersionName(PassportApi2.app())
                , System.currentTimeMillis() + ""
                , userId
        );
    }

    //是否允许获得Qdec
    public static boolean isPassportMobileLoginObtainQdec() {
        return PBSpUtil.isPassportMobileLoginObtaiinQdsc();
    }

    //给登录类接口添加安全参数
    public static void appendParamsForMobileLogin(TreeMap<String, String> tree) {
        tree.put("qd_sg", getQd_sg());
        //参数拼接
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = tree.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> paramsPairs = iterator.next();
            String key = paramsPairs.getKey();
            String value = paramsPairs.getValue();
            if (PBUtils.isEmpty(value)) value = "";
            stringBuilder.append(key).append("=").append(value).append("&");
        }
        String paramsStr = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();

        // 获取QDsc、QDec
        String qdsc = "";
        String qdec = "";
        // commandStr must split into exactly two parts, 'qdsc,qdec'; e.g. 'a,b,c' leaves both
        // empty. ',x' gives an empty qdsc but qdec 'x', so qd_sc still comes from the fallback
        // below and qd_ec is set.
        if (isPassportMobileLoginObtainQdec()) {
            // 允许获得Qdec
            String commandStr = PassportApi2.getter().getQdscAndQdec(paramsStr);
            if (!TextUtils.isEmpty(commandStr)) {
                String[] commandArray = commandStr.split(",");
                if (commandArray.length == 2) {
                    qdsc = commandArray[0];
                    qdec = commandArray[1];
                }
            }
        }

        //拼接QD_SC、QD_EC
        // qdsc获取不到时，使用qdsc获取接口
        if (TextUtils.isEmpty(qdsc)) {
            // This fallback also runs when the switch is off, so qd_sc is always put while qd_ec
            // is added only when non-empty.
            qdsc = PassportApi2.getter().getQdsc(paramsStr);
        }
        tree.put("qd_sc", qdsc);
        if (!TextUtils.isEmpty(qdec)) {
            tree.put("qd_ec", qdec);
        }
    }

}
