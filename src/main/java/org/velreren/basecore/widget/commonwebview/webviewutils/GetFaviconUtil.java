package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A web page's icon, for the share item of the page.
 */
public class GetFaviconUtil {
    private static final GetFaviconUtil INSTANCE = new GetFaviconUtil();

    public interface ICallBack {
        void onResponse(String iconUrl);
    }

    public static GetFaviconUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Looks for the site's /favicon.ico on a worker thread and answers there with its URL, or ""
     * when the site has none.
     */
    public void getFaviconByUrl(final String pageUrl, final ICallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String iconUrl = "";
                Uri uri = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl);
                if (uri != null && uri.getScheme() != null && uri.getHost() != null) {
                    String candidate = uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(candidate).openConnection();
                        connection.setRequestMethod("HEAD");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            iconUrl = candidate;
                        }
                        connection.disconnect();
                    } catch (Exception ignored) {
                        // No icon: the answer stays empty.
                    }
                }
                if (callBack != null) {
                    callBack.onResponse(iconUrl);
                }
            }
        }, "GetFavicon").start();
    }

    /**
     * Defines getImagesStyle() in the page: the href of its icon link, or else the source of its
     * first image, or "".
     */
    public static String getFaviconJsUrl() {
        return "javascript:function getImagesStyle(){"
                + "var links=document.getElementsByTagName('link');"
                + "for(var i=0;i<links.length;i++){var rel=(links[i].rel||'').toLowerCase();"
                + "if(rel.indexOf('icon')>=0&&links[i].href){return links[i].href;}}"
                + "var imgs=document.getElementsByTagName('img');"
                + "return imgs.length>0?imgs[0].src:'';}";
    }
}
