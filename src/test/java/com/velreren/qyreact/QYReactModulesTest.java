package com.velreren.qyreact;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.iqiyi.pizza.signin.LotteryActivity;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.qyreact.baseline.services.DeviceInfoService;
import com.velreren.qyreact.baseline.services.UserInfoService;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.modules.CryptoModule;
import com.velreren.qyreact.modules.DeviceModule;
import com.velreren.qyreact.modules.NetWorkModule;
import com.velreren.qyreact.modules.QYEventModule;
import com.velreren.qyreact.modules.StartNativePageModule;
import com.velreren.qyreact.modules.ThemeModule;
import com.velreren.qyreact.modules.ThirdPartyModule;
import com.velreren.qyreact.modules.UserModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.video.DeviceId;
import org.velreren.video.security.MD5Util;
import passport.core.PassportApi2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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
 * The rules the container's modules work by, called as the JS side calls them: events
 * reach only the page they name, native notifications carry the JS strings, requests carry the JS
 * config, comment calls are signed, and the user and device facts keep their gates; the device and
 * user facts come back as React Native maps, and host broadcasts and network changes go to JS as events.
 */
@RunWith(RobolectricTestRunner.class)
public class QYReactModulesTest {

    /**
     * Bound to port 0 on loopback so the system picks a free port; base holds the URL built from
     * it.
     */
    private HttpServer server;
    private String base;
    /**
     * Filled on the server's handler thread and read on the test thread, hence synchronized. Each
     * entry is "METHOD URI X-Page body", so tests split on spaces to reach the URI.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private Host host;
    private QYReactView page;
    /**
     * A new context per test, made from host in setUp and resumed there, so modules that need a
     * current activity get host.
     */
    private ReactApplicationContext context;

    /** What the JS caller gets back. */
    static class Answer implements Promise {
        /**
         * Set by resolve and by every reject overload, so await and the tests can tell an answered
         * call from one still pending.
         */
        boolean done;
        Object value;
        /**
         * Holds the rejection code, or the message for the one-argument overloads, and stays null
         * on resolve. Tests tell success from failure by whether it is null.
         */
        String code;

        @Override public void resolve(Object value) { this.value = value; done = true; }
        @Override public void reject(String code, String message) { this.code = code; done = true; }
        @Override public void reject(String code, Throwable e) { this.code = code; done = true; }
        @Override public void reject(String code, String message, Throwable e) { this.code = code; done = true; }
        @Override public void reject(String message) { this.code = message; done = true; }
        @Override public void reject(Throwable reason) { this.code = reason.getMessage(); done = true; }

        /**
         * Polls at most 500 times, idling the main looper and sleeping 10 ms each round, about
         * five seconds in all. Answers posted to the main thread or sent from network threads can
         * land before the "no answer" assert fails.
         */
        Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /** A page's host, which keeps the events its page hands it. */
    public static class Host extends FragmentActivity implements EventAwareListener {
        /**
         * Only the data is kept; the event name and promise are dropped, so tests read forwarded
         * events by index, in arrival order.
         */
        final List<ReadableMap> events = new ArrayList<>();

        @Override
        public void handleEvent(String eventName, ReadableMap data, Promise promise) {
            events.add(data);
        }
    }

    /** The phones on the device, as the contacts provider answers them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, selection and order and returns the same two rows in whatever projection
         * the caller asks for. MatrixCursor rejects a row whose length differs from the column
         * count, so the module's projection must have exactly three columns. The tests read those
         * columns back as recordID, number and name, in that order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(projection);
            // Numbers come with a country prefix, with or without a plus, and with dashes or
            // spaces; contactsGoToJsWithPlainNumbers expects all of that stripped.
            phones.addRow(new Object[]{"7", "+86 138-0013-8000", "Lin"});
            phones.addRow(new Object[]{"9", "86139 0013 9000", "Wu"});
            return phones;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The events the modules send JS, through the catalyst instance (holding modules) the context is joined to. */
    private final List<Object[]> emitted = new ArrayList<>();

    /**
     * Joins context to a CatalystInstance built as a dynamic proxy, so modules that send events
     * through the context find an instance. Only four methods are answered; every other call on
     * the instance returns null.
     */
    private void joinToJs(final NativeModule... modules) {
        // Handed back for any JS module class requested, so each event sent is recorded instead of
        // reaching JS.
        final RCTDeviceEventEmitter emitter = (name, data) -> emitted.add(new Object[]{name, data});
        ClassLoader loader = CatalystInstance.class.getClassLoader();
        // initializeWithInstance reads the thread queues from this configuration, so it must not
        // be null; each of its getters answers null.
        final Object queues = Proxy.newProxyInstance(loader, new Class<?>[]{ReactQueueConfiguration.class}, (p, m, a) -> null);
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(loader, new Class<?>[]{CatalystInstance.class}, (p, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration": return queues;
                case "isDestroyed": return false;
                case "getJSModule": return emitter;
                // Returns the first passed module that is an instance of the asked class.
                // joinToJs(user) lets lookups for UserModule through the context find that
                // instance, and with no modules passed every lookup gets null.
                case "getNativeModule":
                    for (NativeModule module : modules) {
                        if (((Class<?>) args[0]).isInstance(module)) return module;
                    }
                    return null;
                default: return null;
            }
        }));
    }

    @Before
    public void setUp() throws IOException {
        FreshProcess.followTheApp();
        // The app's start hands the container its context where React Native's native libraries load.
        QYReactEnv.init(RuntimeEnvironment.getApplication());
        // A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Drains the whole request body so POST bodies can be checked; GET requests log an
                // empty body.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("X-Page") + " " + body);
                // Every path gets the same JSON body; only /missing turns the status to 404, which
                // is how the failing request is made.
                byte[] reply = "{\"code\":\"A00000\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // setup() runs the activity up to resumed, so the view can be attached and the context
        // resumed against a live activity.
        host = Robolectric.buildActivity(Host.class).setup().get();
        page = new QYReactView(host);
        host.setContentView(page);
        context = new ReactApplicationContext(host);
        // Makes host the context's current activity, which modules that reach for an activity rely
        // on.
        context.onHostResume(host);
    }

    @After
    public void tearDown() {
        // Stops at once, waiting 0 seconds for exchanges still in progress.
        server.stop(0);
        // Else the next test's app start would take the container for one whose native libraries load.
        ReflectionHelpers.setStaticField(QYReactEnv.class, "context", null);
    }

    @Test
    public void loadingEventsReachOnlyThePageTheyName() {
        View loading = new View(host);
        page.setLoadingView(loading);
        // The bizId passed here is the one the page's packages are built for; the gate test below
        // shows a different one gets refused.
        QYEventModule events = (QYEventModule) module(page, "pizza_rn", context, QYEventModule.NAME);

        // An id that isn't this page's is ignored, so the loading view is never added to the page.
        events.emitShowLoading("another page", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loading.getParent());

        // With the page's own id the loading view shows; the hide call then sets it GONE rather
        // than removing it.
        events.emitShowLoading(page.getUniqueID(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        events.emitHideLoading(page.getUniqueID(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());

        Answer noId = new Answer();
        // An empty id rejects right away, without a looper idle, so the check can run on the same
        // thread.
        events.emitShowLoading("", noId);
        assertEquals("emitShowLoading fail", noId.code);
    }

    @Test
    public void nativeNotificationsCarryTheStringsOfTheJsMap() {
        QYEventModule events = (QYEventModule) module(page, "pizza_rn", context, QYEventModule.NAME);
        Answer sent = new Answer();
        // The JS map mixes a string and a number; only string values become intent extras, so
        // coins is dropped.
        events.postNativeNotification("rn.task.done", JavaOnlyMap.of("taskId", "7", "coins", 20), sent);

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Reads the last broadcast, since the app start may have sent others before it.
        Intent intent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("rn.task.done", intent.getAction());
        assertEquals("7", intent.getStringExtra("taskId"));
        assertFalse(intent.hasExtra("coins"));
        assertTrue(sent.done);

        Answer noAction = new Answer();
        events.postNativeNotification("", new JavaOnlyMap(), noAction);
        // With an empty action the promise is rejected, with the empty string as its code.
        assertEquals("", noAction.code);
    }

    @Test
    public void requestsCarryTheJsConfigAndFailuresReject() throws Exception {
        NetWorkModule network = (NetWorkModule) module(page, "pizza_rn", context, NetWorkModule.CLASS_NAME);

        Answer got = new Answer();
        // Params become the query string and headers are sent as given. The server log shows
        // page=2 and tag=cats in either order, and welfare in the X-Page slot.
        network.get(JavaOnlyMap.of("url", base + "/feeds", "params", JavaOnlyMap.of("page", 2, "tag", "cats"),
                "headers", JavaOnlyMap.of("X-Page", "welfare")), got);
        // The resolved value is the raw response text, not a parsed map.
        assertEquals("{\"code\":\"A00000\"}", got.await().value);
        String get = requests.get(0);
        // The spaces around welfare match the X-Page field of the log line, so a body containing
        // the word would not pass.
        assertTrue(get, get.startsWith("GET /feeds?") && get.contains("page=2") && get.contains("tag=cats") && get.contains(" welfare "));

        Answer posted = new Answer();
        network.post(JavaOnlyMap.of("url", base + "/tasks", "body", "{\"taskId\":7}",
                "headers", JavaOnlyMap.of("Content-Type", "application/json")), posted);
        posted.await();
        // The body string is sent unchanged and closes the log line.
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /tasks") && requests.get(1).endsWith("{\"taskId\":7}"));

        Answer missing = new Answer();
        // A 404 rejects even though the server still sends its JSON body, so value stays null and
        // code is set.
        network.get(JavaOnlyMap.of("url", base + "/missing"), missing);
        assertNull(missing.await().value);
        assertTrue(missing.code != null);
    }

    @Test
    public void commentCallsAreSignedWithTheJsSaltAndAKnownMethod() throws Exception {
        ThirdPartyModule thirdParty = (ThirdPartyModule) module(page, "pizza_rn", context, ThirdPartyModule.CLASS_NAME);

        Answer got = new Answer();
        // _saltKey is the key the sign is made with; it must not travel as a request parameter.
        thirdParty.callCommentApi("get", base + "/comment/list", JavaOnlyMap.of("content_id", "42", "_saltKey", "salt"), got);
        got.await();
        // The second space-separated field of the log line is the request URI, query included.
        String query = requests.get(0).split(" ")[1];
        Map<String, String> params = new TreeMap<>();
        // Decodes every query parameter into a TreeMap, whose key order is the order the sign is
        // rebuilt in.
        for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        assertEquals("42", params.get("content_id"));
        // The module adds agenttype itself; its value is compared as it stands.
        assertEquals("116", params.get("agenttype"));
        assertFalse(params.containsKey("_saltKey"));
        // Rebuilds what the module must have signed: the upper-case method, the host without
        // scheme or port, then the path. The sorted non-empty parameters other than sign follow,
        // so agenttype=116 comes before content_id=42. The salt is appended before MD5.
        StringBuilder signed = new StringBuilder("GET127.0.0.1/comment/list?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("sign") && !param.getValue().isEmpty()) {
                signed.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        // Drops the trailing & left by the last pair; content_id is always appended, so there is
        // always one to drop.
        signed.setLength(signed.length() - 1);
        assertEquals(MD5Util.md5(signed + "salt"), params.get("sign"));

        Answer unknown = new Answer();
        // Only known methods are signed and sent; "fetch" rejects with a fixed code.
        thirdParty.callCommentApi("fetch", base + "/comment/list", new JavaOnlyMap(), unknown);
        assertEquals("callCommentApi error", unknown.code);
    }

    @Test
    public void userAndDeviceFactsKeepTheirGates() {
        // A page built under another bizId, on a fresh context, is refused the cookie.
        Answer cookie = new Answer();
        ((UserModule) module(page, "xinying", new ReactApplicationContext(host), "QYRNUserModule")).getUserCookie(cookie);
        assertEquals("getUserCookie fail", cookie.code);

        Answer ownCookie = new Answer();
        ((UserModule) module(page, "pizza_rn", context, "QYRNUserModule")).getUserCookie(ownCookie);
        // Under the page's own bizId the call resolves without a rejection code.
        assertTrue(ownCookie.done && ownCookie.code == null);

        // With READ_CONTACTS denied, getAllContacts rejects with "NO PERMISSION".
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Answer contacts = new Answer();
        ((DeviceModule) module(page, "pizza_rn", context, "QYRNDeviceModule")).getAllContacts(contacts);
        assertEquals("NO PERMISSION", contacts.code);
    }

    @Test
    public void deviceFactsGoToJsAsMaps() {
        DeviceModule device = (DeviceModule) module(page, "pizza_rn", context, "QYRNDeviceModule");
        Answer info = new Answer();
        device.getDeviceInfo(info);
        ReadableMap deviceInfo = (ReadableMap) info.value;
        assertEquals(host.getPackageName(), deviceInfo.getString("packageName"));
        // Expected values come from the same services and ids the module reads, so these checks
        // cover the wiring into the map, not the values themselves.
        assertEquals(DeviceInfoService.getAppVersion(context), deviceInfo.getString("appVersion"));
        assertEquals(DeviceInfoService.getChannel(), deviceInfo.getString("mkey"));
        // The fixed strings are compared as they stand.
        assertEquals("02022001010000000000", deviceInfo.getString("qypid"));
        assertEquals("5", deviceInfo.getString("platformId"));

        Answer dimensions = new Answer();
        device.getDimensions(dimensions);
        ReadableMap size = (ReadableMap) dimensions.value;
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, size.getInt("width"));
        assertEquals(metrics.heightPixels, size.getInt("height"));
        // density travels through the map as a double, so it is compared within a tolerance.
        assertEquals(metrics.density, size.getDouble("density"), 0.001);

        // The same device facts also appear among the module's constants, which JS reads without a
        // call.
        ReadableMap constants = (ReadableMap) device.getConstants().get("deviceInfo");
        assertEquals(DeviceId.getCloudId(context), constants.getString("iqid"));
        assertEquals(DeviceInfoService.getDeviceId(context), constants.getString("deviceId"));
    }

    @Test
    public void contactsGoToJsWithPlainNumbers() {
        // The granted permission, and the provider registered under the contacts authority, let
        // the module's query reach Contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Answer contacts = new Answer();
        ((DeviceModule) module(page, "pizza_rn", context, "QYRNDeviceModule")).getAllContacts(contacts);

        ReadableMap result = (ReadableMap) contacts.value;
        // "authorized" is the status code that goes with a granted read.
        assertEquals("authorized", result.getString("code"));
        ReadableArray list = result.getArray("list");
        assertEquals(2, list.size());
        assertEquals("7", list.getMap(0).getString("recordID"));
        assertEquals("Lin", list.getMap(0).getString("name"));
        // "+86 138-0013-8000" loses its plus, its 86 prefix, its space and its dashes, which
        // leaves the eleven digits 13800138000.
        assertEquals("13800138000", list.getMap(0).getArray("numbers").getString(0));
        // "86139 0013 9000" has no plus, yet still loses its leading 86 and its spaces.
        assertEquals("13900139000", list.getMap(1).getArray("numbers").getString(0));
    }

    @Test
    public void theSignedInUserGoesToJsAsAMapAndOnLogin() throws Exception {
        PhoneAccountActivityTest.followTheAppOnWifi();
        // Signs in a new phone account through PhoneAccountActivityTest's flow, so the user
        // services return a real signed-in user.
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        // The logout in finally keeps the signed-in user out of later tests even when an assert
        // fails.
        try {
            UserModule user = (UserModule) module(page, "pizza_rn", context, "QYRNUserModule");
            // React Native's bridge calls a module's methods whatever their access.
            Method getUserInfo = UserModule.class.getDeclaredMethod("getUserInfo", Promise.class);
            getUserInfo.setAccessible(true);
            Answer info = new Answer();
            getUserInfo.invoke(user, info);
            ReadableMap userInfo = (ReadableMap) info.value;
            assertTrue(userInfo.getBoolean("isLogin"));
            assertEquals(UserInfoService.getUserId(), userInfo.getString("userId"));
            assertEquals(UserInfoService.getUserName(), userInfo.getString("userName"));
            assertEquals(UserInfoService.getUserCookie(), userInfo.getString("userCookie"));
            assertEquals(UserInfoService.getAccountName(), userInfo.getString("accountName"));
            // isExpiredVIP comes back as a number, 0 for this new account.
            assertEquals(0, userInfo.getInt("isExpiredVIP"));

            // Passing user lets getNativeModule lookups for UserModule find this instance while
            // the emitter records the events.
            joinToJs(user);
            // The login broadcast is sent after the module exists, and comes back as
            // EventUserLogin carrying the user's id.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(QYEventModule.ACTION_LOGIN));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("EventUserLogin", emitted.get(0)[0]);
            assertEquals(UserInfoService.getUserId(), ((ReadableMap) emitted.get(0)[1]).getString("userId"));
        } finally {
            PassportApi2.logout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void observedNotificationsSkinChangesAndLogoutsReachJsAsEvents() {
        QYEventModule events = (QYEventModule) module(page, "pizza_rn", context, QYEventModule.NAME);
        // No modules are passed; only the recording emitter is needed.
        joinToJs();
        // Only this action is observed. Both extras reach JS as strings, so the int coins arrives
        // as "20".
        events.addNativeNotificationObserver("pizza.coins.changed", new Answer());
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("pizza.coins.changed").putExtra("coins", 20).putExtra("taskId", "7"));
        // Skin change and logout reach JS without any observer call.
        app.sendBroadcast(new Intent(QYEventModule.ACTION_SKIN_CHANGE));
        app.sendBroadcast(new Intent(QYEventModule.ACTION_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();

        // Events are checked by index, so they must be emitted in the order the broadcasts were
        // sent.
        assertEquals("pizza.coins.changed", emitted.get(0)[0]);
        assertEquals("20", ((ReadableMap) emitted.get(0)[1]).getString("coins"));
        assertEquals("7", ((ReadableMap) emitted.get(0)[1]).getString("taskId"));
        assertEquals("QYThemeChangeEvent", emitted.get(1)[0]);
        assertTrue(emitted.get(1)[1] instanceof ReadableMap);
        assertEquals("EventUserLogout", emitted.get(2)[0]);

        // Once the observer is removed, the same action emits nothing, so the count stays at the
        // earlier three.
        events.removeNativeNotificationObserver("pizza.coins.changed", new Answer());
        app.sendBroadcast(new Intent("pizza.coins.changed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, emitted.size());
    }

    @Test
    public void networkChangesReachJsWithTheirTypeCodes() {
        // One receiver a process: the one an earlier test's app made listens to that app.
        ReflectionHelpers.setStaticField(NetworkChangeReceiver.class, "sInstance", null);
        // The module is made after the reset, so it registers with the new receiver.
        module(page, "pizza_rn", context, QYEventModule.NAME);
        joinToJs();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network must come out as type code "1", and no active network as "0".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A null active network is the disconnected case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("EventNetworkChanged", emitted.get(0)[0]);
        assertEquals("1", ((ReadableMap) emitted.get(0)[1]).getString("networkType"));
        assertEquals("0", ((ReadableMap) emitted.get(1)[1]).getString("networkType"));
    }

    @Test
    public void theSkinStatusBarRequestReachesThePageHost() {
        ThemeModule theme = (ThemeModule) module(page, "pizza_rn", context, "QYRNThemeModule");
        // The request names the page by id. The page forwards it to its host's handleEvent, whose
        // data carries the action under THEME_ACTION.
        theme.enableSkinStatusBar(page.getUniqueID());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeModule.ACTION_ENABLE_SKIN_STATUS_BAR, host.events.get(0).getString(ThemeModule.THEME_ACTION));
    }

    @Test
    public void nativePagesOpenWithTheJsExtras() {
        StartNativePageModule pages = (StartNativePageModule) module(page, "pizza_rn", context, "QYRNStartNativePageModule");
        // The promise is null here, and opening the page still works without one.
        pages.startNativePage(LotteryActivity.class.getName(), JavaOnlyMap.of("from", "welfare"), null);
        // getNextStartedActivity reads what host started, so the module must start the page from
        // the current activity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("welfare", started.getStringExtra("from"));

        Answer missing = new Answer();
        // A class name that doesn't resolve rejects with TargetActivityNotFound.
        pages.startNativePage("com.iqiyi.pizza.NoSuchPage", new JavaOnlyMap(), missing);
        assertEquals("TargetActivityNotFound", missing.code);
    }

    @Test
    public void aesTextComesBackThroughItsHex() {
        CryptoModule crypto = (CryptoModule) module(page, "pizza_rn", context, CryptoModule.CLASS_NAME);
        Answer sealed = new Answer();
        // Key and IV are each 16 characters, the AES-128 block and key size.
        crypto.AES128Encrypt("coins=20", "0123456789abcdef", "fedcba9876543210", sealed);
        // The 8-byte text pads to one 16-byte block, which as lower-case hex is exactly the 32
        // digits the pattern demands.
        assertTrue(String.valueOf(sealed.value), ((String) sealed.value).matches("[0-9a-f]{32}"));
        Answer opened = new Answer();
        // Decrypting the hex with the same key and IV must give back the original text.
        crypto.AES128Decrypt((String) sealed.value, "0123456789abcdef", "fedcba9876543210", opened);
        assertEquals("coins=20", opened.value);
    }
}
