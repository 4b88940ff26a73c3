/*
 * Serves the help page's JS and CSS from local storage instead of the network. The constructor
 * stores the root path and runs the base class init, which adds two whitelisted hosts, scans the
 * h5help folder under that path for file names, and prepares the response template with
 * cross-origin headers. The base class then intercepts requests from whitelisted hosts whose last
 * path segment matches a scanned name and streams that file through getInputStream.
 */
package com.iqiyi.webcontainer.commonwebview.resclient;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Description: 帮助页Resource加载方式
 */
public class CommonHelpCommonResClient extends CommonResOverrideClient {

    private static String TAG = "CommonHelpCommonResClient";

    private String filePath;

    public CommonHelpCommonResClient(Context context, String filePath) {
        super();
        this.filePath = filePath;
        // init must come after filePath is set, because the file-set scan reads it.
        init();
    }

    @Override
    protected void initCustomWhiteList() {
        domainSet.add("static-help.example");
        domainSet.add("cserver.example");
    }

    @Override
    public InputStream getInputStream(String lastPathSegment) throws SecurityException, FileNotFoundException {
        if (filePath != null && lastPathSegment != null) {
            // For filePath "/data/x" and segment "app.js" this opens "/data/x/h5help/app.js"; a
            // missing file throws FileNotFoundException.
            return new FileInputStream(new File(filePath + "/h5help/" + lastPathSegment));
        }
        return null;
    }

    @Override
    protected void initCustomFileSet() {
        if (filePath == null) return;
        try {
            // list() returns null when the folder is absent or unreadable, in which case the file
            // sets stay empty.
            String[] files = new File(filePath + "/h5help").list();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i];
                // Only bare names from the folder's top level are stored, since they are matched
                // against the request's last path segment.
                if (fileName.endsWith(".js")) {
                    jsFileSet.add(fileName);
                } else if (fileName.endsWith(".css")) {
                    cssFileSet.add(fileName);
                } else if (fileName.endsWith(".html")) {
                    htmlFileSet.add(fileName);
                }
            }
        } catch (SecurityException e) {
            DebugLog.logException(TAG, e);
        }
    }

    @Override
    public void initCustomWebResourceResponse() {
        response.setMimeType("UTF-8");
        HashMap<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Origin", "*");
        map.put("access-control-allow-headers", "*");
        map.put("access-control-expose-headers", "Content-Length");
        // setResponseHeaders exists only from API 21, so older devices get the template without
        // these headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(map);
        }
    }
}
