package com.velreren.qyreact;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.modules.DeviceModule;
import com.velreren.qyreact.modules.NetWorkModule;
import com.velreren.qyreact.modules.QYEventModule;
import com.velreren.qyreact.modules.ThirdPartyModule;
import com.velreren.qyreact.modules.UserModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.security.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.velreren.qyreact.QYReactPackageTest.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the container's modules (job 104) work by, called as the JS side calls them: events
 * reach only the page they name, native notifications carry the JS strings, requests carry the JS
 * config, comment calls are signed, and the user and device facts keep their gates.
 */
@RunWith(RobolectricTestRunner.class)
public class QYReactModulesTest {

    private HttpServer server;
    private String base;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private FragmentActivity host;
    private QYReactView page;
    private ReactApplicationContext context;

    /** What the JS caller gets back. */
    static class Answer implements Promise {
        boolean done;
        Object value;
        String code;

        @Override public void resolve(Object value) { this.value = value; done = true; }
        @Override public void reject(String code, String message) { this.code = code; done = true; }
        @Override public void reject(String code, Throwable e) { this.code = code; done = true; }
        @Override public void reject(String code, String message, Throwable e) { this.code = code; done = true; }
        @Override public void reject(String message) { this.code = message; done = true; }
        @Override public void reject(Throwable reason) { this.code = reason.getMessage(); done = true; }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        FreshProcess.followTheApp();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("X-Page") + " " + body);
                byte[] reply = "{\"code\":\"A00000\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new QYReactView(host);
        host.setContentView(page);
        context = new ReactApplicationContext(host);
        context.onHostResume(host);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void loadingEventsReachOnlyThePageTheyName() {
        View loading = new View(host);
        page.setLoadingView(loading);
        QYEventModule events = (QYEventModule) module(page, "pizza_rn", context, QYEventModule.NAME);

        events.emitShowLoading("another page", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loading.getParent());

        events.emitShowLoading(page.getUniqueID(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        events.emitHideLoading(page.getUniqueID(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());

        Answer noId = new Answer();
        events.emitShowLoading("", noId);
        assertEquals("emitShowLoading fail", noId.code);
    }

    @Test
    public void nativeNotificationsCarryTheStringsOfTheJsMap() {
        QYEventModule events = (QYEventModule) module(page, "pizza_rn", context, QYEventModule.NAME);
        Answer sent = new Answer();
        events.postNativeNotification("rn.task.done", JavaOnlyMap.of("taskId", "7", "coins", 20), sent);

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent intent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("rn.task.done", intent.getAction());
        assertEquals("7", intent.getStringExtra("taskId"));
        assertFalse(intent.hasExtra("coins"));
        assertTrue(sent.done);

        Answer noAction = new Answer();
        events.postNativeNotification("", new JavaOnlyMap(), noAction);
        assertEquals("", noAction.code);
    }

    @Test
    public void requestsCarryTheJsConfigAndFailuresReject() throws Exception {
        NetWorkModule network = (NetWorkModule) module(page, "pizza_rn", context, NetWorkModule.CLASS_NAME);

        Answer got = new Answer();
        network.get(JavaOnlyMap.of("url", base + "/feeds", "params", JavaOnlyMap.of("page", 2, "tag", "cats"),
                "headers", JavaOnlyMap.of("X-Page", "welfare")), got);
        assertEquals("{\"code\":\"A00000\"}", got.await().value);
        String get = requests.get(0);
        assertTrue(get, get.startsWith("GET /feeds?") && get.contains("page=2") && get.contains("tag=cats") && get.contains(" welfare "));

        Answer posted = new Answer();
        network.post(JavaOnlyMap.of("url", base + "/tasks", "body", "{\"taskId\":7}",
                "headers", JavaOnlyMap.of("Content-Type", "application/json")), posted);
        posted.await();
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /tasks") && requests.get(1).endsWith("{\"taskId\":7}"));

        Answer missing = new Answer();
        network.get(JavaOnlyMap.of("url", base + "/missing"), missing);
        assertNull(missing.await().value);
        assertTrue(missing.code != null);
    }

    @Test
    public void commentCallsAreSignedWithTheJsSaltAndAKnownMethod() throws Exception {
        ThirdPartyModule thirdParty = (ThirdPartyModule) module(page, "pizza_rn", context, ThirdPartyModule.CLASS_NAME);

        Answer got = new Answer();
        thirdParty.callCommentApi("get", base + "/comment/list", JavaOnlyMap.of("content_id", "42", "_saltKey", "salt"), got);
        got.await();
        String query = requests.get(0).split(" ")[1];
        Map<String, String> params = new TreeMap<>();
        for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        assertEquals("42", params.get("content_id"));
        assertEquals("116", params.get("agenttype"));
        assertFalse(params.containsKey("_saltKey"));
        StringBuilder signed = new StringBuilder("GET127.0.0.1/comment/list?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("sign") && !param.getValue().isEmpty()) {
                signed.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        signed.setLength(signed.length() - 1);
        assertEquals(MD5Util.md5(signed + "salt"), params.get("sign"));

        Answer unknown = new Answer();
        thirdParty.callCommentApi("fetch", base + "/comment/list", new JavaOnlyMap(), unknown);
        assertEquals("callCommentApi error", unknown.code);
    }

    @Test
    public void userAndDeviceFactsKeepTheirGates() {
        Answer cookie = new Answer();
        ((UserModule) module(page, "xinying", new ReactApplicationContext(host), "QYRNUserModule")).getUserCookie(cookie);
        assertEquals("getUserCookie fail", cookie.code);

        Answer ownCookie = new Answer();
        ((UserModule) module(page, "pizza_rn", context, "QYRNUserModule")).getUserCookie(ownCookie);
        assertTrue(ownCookie.done && ownCookie.code == null);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Answer contacts = new Answer();
        ((DeviceModule) module(page, "pizza_rn", context, "QYRNDeviceModule")).getAllContacts(contacts);
        assertEquals("NO PERMISSION", contacts.code);
    }
}
