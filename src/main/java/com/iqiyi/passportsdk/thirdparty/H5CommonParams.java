/*
 * Appends the SDK's common parameters to an H5 GET URL or POST body and signs the result with
 * ParamSigner.signUrl. The GET form also gets the app version parameter.
 */
package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.http.CommonParams;

import passport.sign.ParamSigner;
import app.util.CommonUtils2;

public class H5CommonParams {
    /**
     * @see #appendForPostDataH5(String)
     */
    public static String appendForGetH5(String url) {
        url = CommonParams.appendAppVersionForGet(
                CommonUtils2.appendUrlParam(
                        url, CommonParams.getCommonParamStringForGet(false)
                ));
        url = ParamSigner.signUrl(url);
        return url;
    }

    /**
     * 为 H5 的 post 数据手动添加公共参数
     * @see #appendForGetH5(String)
     */
    public static String appendForPostDataH5(String postData) {
        // The separator is added only when needed: "a=1" becomes "a=1&" followed by the common
        // string, "a=1&" simply gets it appended, and an empty body gets "&" first. postData must
        // not be null.
        String qsTag = CommonParams.getCommonParamStringForGet(false);
        if (!postData.endsWith("&")) {
            postData += "&" + qsTag;
        } else {
            postData += qsTag;
        }

        postData = ParamSigner.signUrl(postData);

        return postData;
    }
}
