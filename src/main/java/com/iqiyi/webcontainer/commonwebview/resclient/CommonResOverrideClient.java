package com.iqiyi.webcontainer.commonwebview.resclient;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashSet;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Description: Resource 预加载基类
 * interceptRequest->getInputStream->FileInputStream
 */
public abstract class CommonResOverrideClient extends INewBaseWebViewClient {

    private static String TAG = "CommonResOverrideClient";

    protected HashSet<String> domainSet; //白名单
    protected HashSet<String> jsFileSet; //js文件集合
    protected HashSet<String> cssFileSet; //css文件集合
    protected HashSet<String> htmlFileSet; //html文件集合

    protected WebResourceResponse response;//构建响应流对象

    public CommonResOverrideClient() {
        super();
    }

    /**
     * 初始化允许预加载的Resource Domain白名单
     */
    protected abstract void initCustomWhiteList();

    protected abstract InputStream getInputStream(String lastPathSegment) throws SecurityException, FileNotFoundException;

    /**
     * js/css/html文件集合填充方法
     */
    protected abstract void initCustomFileSet();

    /**
     * 构建响应流通用填充
     */
    protected abstract void initCustomWebResourceResponse();

    /**
     * Order matters here. Each set and the response must exist before the hook that fills it runs,
     * or the hook would hit a null field.
     */
    protected void init() {
        domainSet = new HashSet<>();
        initCustomWhiteList();
        jsFileSet = new HashSet<>();
        cssFileSet = new HashSet<>();
        htmlFileSet = new HashSet<>();
        initCustomFileSet();
        // This response is a template; each request gets its own copy of it, so data and MIME type
        // set for one request do not affect another.
        response = new WebResourceResponse("","",null);
        initCustomWebResourceResponse();
    }

    @Override
    public final WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        // A fresh copy of the template per request, so a request not matched below carries no
        // data and concurrent requests do not overwrite one another.
        WebResourceResponse response = newResponse();
        Uri requestUri = request.getUrl();
        String fileName = requestUri.getLastPathSegment();
        DebugLog.logMessage("WebView Resource", "resource = " + fileName);
        String domain = requestUri.getHost();
        // The host must be whitelisted and the last path segment must be in a file set. Matching
        // uses the file name only, so equal names under different paths map to the same local
        // file.
        if (domainSet.contains(domain)) {
            if (jsFileSet.contains(fileName)) {
                //拦截js文件
                response.setMimeType("application/x-javascript");
                try {
                    InputStream inputStream = getInputStream(fileName);
                    if (inputStream != null) {
                        response.setData(inputStream);
                    }
                } catch (IllegalArgumentException | FileNotFoundException | IllegalStateException e) {
                    ExceptionUtils.logExceptionWithTag(TAG, e);
                }

            } else if (cssFileSet.contains(fileName)) {
                //拦截css文件
                response.setMimeType("text/css");
                try {
                    InputStream inputStream = getInputStream(fileName);
                    if (inputStream != null) {
                        response.setData(inputStream);
                    }
                } catch (IllegalArgumentException | FileNotFoundException | IllegalStateException e) {
                    ExceptionUtils.logExceptionWithTag(TAG, e);
                }
            }
        }
        // Always returns a response, never null, even when nothing matched.
        return response;
    }

    private WebResourceResponse newResponse() {
        WebResourceResponse copy = new WebResourceResponse(response.getMimeType(), response.getEncoding(), null);
        if (response.getReasonPhrase() != null) {
            copy.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        }
        copy.setResponseHeaders(response.getResponseHeaders());
        return copy;
    }

}
