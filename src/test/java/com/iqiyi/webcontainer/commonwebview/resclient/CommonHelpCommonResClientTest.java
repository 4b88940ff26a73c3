/*
 * Checks that CommonHelpCommonResClient answers requests for js and css files from an h5help
 * folder under a given root. Each response must carry its own MIME type and that file's bytes. Two
 * one-byte files are written, then requested by URL, and the first byte of each response is
 * compared, so responses mixed up between the files would fail.
 */
package com.iqiyi.webcontainer.commonwebview.resclient;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The online-service page (CommonOnLineServiceActivity) serves the help site's js and css from the
 * local h5help folder through CommonHelpCommonResClient.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHelpCommonResClientTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterward, so the written files do
     * not carry over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachInterceptedResourceKeepsItsOwnTypeAndData() throws Exception {
        File help = folder.newFolder("h5help");
        try (FileOutputStream out = new FileOutputStream(new File(help, "app.js"))) {
            out.write('j');
        }
        try (FileOutputStream out = new FileOutputStream(new File(help, "app.css"))) {
            out.write('c');
        }
        // The root passed in is the parent of h5help, so the client must find each file at
        // root/h5help/ plus the file name taken from the URL.
        CommonHelpCommonResClient client = new CommonHelpCommonResClient(RuntimeEnvironment.getApplication(),
                folder.getRoot().getAbsolutePath());

        // The WebView argument is null, so the response has to come from the request URL alone.
        WebResourceResponse js = client.interceptRequest(null, request("https://static-help.example/app.js"));
        WebResourceResponse css = client.interceptRequest(null, request("https://static-help.example/app.css"));

        assertEquals("application/x-javascript", js.getMimeType());
        assertNotNull(js.getData());
        // Reading one byte compares file contents: 'j' must come from app.js and, below, 'c' from
        // app.css.
        assertEquals('j', js.getData().read());
        assertEquals("text/css", css.getMimeType());
        assertEquals('c', css.getData().read());
    }

    /**
     * Builds a minimal request in which only the URL varies: a GET for a subresource, with no
     * headers, no redirect and no user gesture.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
