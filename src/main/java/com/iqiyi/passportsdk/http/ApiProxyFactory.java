/*
 * Builds HttpRequest objects from annotated interface methods. create returns a dynamic proxy
 * whose calls all go to createDefaultHttpRequest. That method reads the method's Method, Url and
 * BaseParam annotations and collects the arguments marked with Param. It returns a request
 * carrying them either in the query string or as a form map. Common parameters from CommonParams
 * are always appended, in a mix chosen by the mode and the BaseParam value. Nothing is sent here
 * and no state is kept between calls.
 */
package com.iqiyi.passportsdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.http.annotation.BaseParam;
import com.iqiyi.passportsdk.http.annotation.Param;
import com.iqiyi.passportsdk.http.annotation.Url;

import app.util.PassportLog2;
import app.util.CommonUtils2;
import passport.core.PassportApi2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiProxyFactory {
    public static final String TAG = "ApiProxyFactory--->";

    /**
     * Every call on the proxy, including toString, equals and hashCode, which a proxy also routes
     * through invoke, is handled by building a request.
     */
    public static Object create(Class delegate) {
        return Proxy.newProxyInstance(delegate.getClassLoader(), new Class[]{delegate}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return createDefaultHttpRequest(method, args);
            }
        });
    }

    private static Object createDefaultHttpRequest(Method method, Object[] args) {
        String url = null;
        // 0 sends the parameters in the query string, anything else as a form body
        int httpMethod = 1;
        StringBuilder getParams = new StringBuilder();
        boolean hasParams = false;
        PassportLog2.printLog(TAG, "createDefaultHttpRequest");
        Annotation[] methodAnnotations = method.getAnnotations();
        // Without a Method annotation the mode stays 1, without Url the url stays null, and
        // without BaseParam the type stays 0.
        int baseParamType = 0;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof com.iqiyi.passportsdk.http.annotation.Method) {
                httpMethod = ((com.iqiyi.passportsdk.http.annotation.Method) annotation).value();
            } else if (annotation instanceof Url) {
                url = ((Url) annotation).value();
            } else if (annotation instanceof BaseParam) {
                baseParamType = ((BaseParam) annotation).value();
            }
        }
        Map<String, String> passportParams = null;
        Annotation[][] params = method.getParameterAnnotations();
        PassportLog2.printLog(TAG, "params count is " + params.length);
        // getParameterAnnotations has one entry per declared parameter, so index i lines up with
        // args. A method with no parameters never reads args, which the proxy passes as null in
        // that case.
        for (int i = 0; i < params.length; i++) {
            for (Annotation annot : params[i]) {
                if (annot instanceof Param) {
                    Param param = (Param) annot;
                    String paramVal = "";
                    // A null argument is sent as an empty value rather than skipped, so its key
                    // still appears.
                    if (args[i] != null) {
                        paramVal = args[i].toString();
                    }
                    if (httpMethod == 0) {
                        // "%" stays, so values callers already encoded (the IMEI, the mac) are not
                        // encoded twice.
                        getParams.append(param.value()).append("=").append(Uri.encode(paramVal, "%")).append("&");
                    } else {
                        if (passportParams == null) {
                            passportParams = new HashMap<String, String>();
                        }
                        // A repeated Param name keeps only the last value in the form map, while
                        // the query string keeps both pairs.
                        passportParams.put(param.value(), paramVal);
                    }

                    // Set only when a Param annotation is found, so in form mode it also
                    // guarantees passportParams is non-null for the appends below.
                    hasParams = true;
                }
            }
        }
        
        if (passportParams != null) {
            PassportLog2.printLog(TAG, "passport treemap size is : " + passportParams.size() + " value is : " + passportParams.toString());
        } else {
            PassportLog2.printLog(TAG, "passport treemap is empty");
        }
        // Every request is created for a JSONObject response, in the chosen mode, with
        // disableAddOtherParams called.
        HttpRequest request = HttpRequest.create(JSONObject.class).method(httpMethod).disableAddOtherParams();
        // With no Param arguments the request still gets the common parameters, either added to
        // the URL or in a fresh form map.
        if (!hasParams) {
            if (httpMethod == 0) {
                url = CommonParams.appendParamsForGet(url);
                return request.url(url);
            } else {
                Map<String, String> params1 = new HashMap<String, String>();
                CommonParams.appendParamsForPost(params1);
                return request.url(url).params(params1);
            }
        } else {
            if (httpMethod == 0) {
                String getParamString = getParams.toString();
                if (!TextUtils.isEmpty(getParamString)) {
                    // Drops the trailing "&": with a=1 and b="x y" the builder holds
                    // "a=1&b=x%20y&", which is trimmed to "a=1&b=x%20y".
                    getParamString = getParamString.substring(0, getParamString.length() - 1);
                    url = CommonUtils2.appendUrlParam(url, getParamString);
                }
                url = CommonParams.appendParamsForGet(url);
                return request.url(url);
            } else {
                // BaseParam 1 adds the network security parameters from PassportApi2.getter()
                // before the common post parameters. BaseParam 2 uses the mobile set only, and any
                // other value uses the common set.
                if (baseParamType == 1) {
                    CommonParams.appendPostParams(passportParams, PassportApi2.getter().getNetworkSecurityParams());
                    CommonParams.appendParamsForPost(passportParams);
                } else if (baseParamType == 2) {
                    CommonParams.appendForMobilePost(passportParams);
                } else {
                    CommonParams.appendParamsForPost(passportParams);
                }
                return request.url(url).params(passportParams);
            }
        }
    }
}
