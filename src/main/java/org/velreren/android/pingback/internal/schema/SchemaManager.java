/*
 * Loads the event schema for the current p1 and business version, first from a per-p1 cache file,
 * otherwise from a bundled asset, and then asks a server for updates. loadSchema does its work
 * once per instance and only while the static enabled flag is set; it judges whether the cache is
 * stale and passes that verdict to requestSchema. The response callback replaces, merges or clears
 * the held schema, then stamps it with the current business version and test mode and rewrites the
 * cache file. enabled and testMode are static, shared by every instance and read during loading.
 */
package org.velreren.android.pingback.internal.schema;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.utils.FileUtils;

public class SchemaManager {
    static final String TAG = "SchemaManager";

    private static boolean enabled = false;
    private static boolean testMode = false;

    /**
     * Set before any other work, so a load that stops early, for example with a null context, is
     * never retried by this instance.
     */
    private boolean loaded = false;
    private Schema schema = null;

    private ParameterDelegate parameterDelegate;

    public static void setTestMode(boolean testMode) {
        SchemaManager.testMode = testMode;
    }

    public SchemaManager(ParameterDelegate parameterDelegate) {
        this.parameterDelegate = parameterDelegate;
    }

    public void loadSchema() {
        if(!enabled) {
            return;
        }
        if(loaded) {
            return;
        }

        loaded = true;
        Context context = parameterDelegate.getContext();
        String bizVersion = parameterDelegate.getBizVersion();
        String p1 = parameterDelegate.getP1();
        // A null file means there is no context, and then no request is made either.
        File sCacheFile = getCacheFile(context, p1);
        if(sCacheFile == null) {
            return;
        }

        String json = null;

        // 从文件加载
        boolean needRefresh = false;
        if(sCacheFile.exists()) {
            PingbackLog.log(TAG, "Loading cache from file...");
            json = FileUtils.readFileToString(sCacheFile);
        }
        // A cached schema that fails shouldRefresh is discarded and a refresh is flagged;
        // otherwise it becomes the held schema and json stays non-empty, which skips the asset.
        if(!TextUtils.isEmpty(json)) {
            Schema temp = parseSchema(json);
            if(shouldRefresh(temp, bizVersion)) {
                json = null;
                needRefresh = true;
            } else {
                this.schema = temp;
            }
        }

        // 文件不存在或版本不匹配，从assets加载
        if(TextUtils.isEmpty(json)) {
            // The asset is not checked by shouldRefresh, so loading it always flags a refresh.
            PingbackLog.log(TAG, "Loading cache from assets...");
            json = FileUtils.readAssetToString(context, "pb_schema");
            needRefresh = true;
        }
        if(!TextUtils.isEmpty(json)) {
            PingbackLog.log(TAG, "Building local cache");

            // Parses only when nothing is held yet; after an accepted cache, the schema set above
            // is kept rather than parsed a second time.
            this.schema = schema == null ? parseSchema(json) : schema;
        }

        // The held version is sent as pv; with no schema it is empty and left out of the URL.
        requestSchema(context, p1, bizVersion, schema == null ? "" : schema.getVersion(), needRefresh);
    }

    /**
     * One file per p1 in the app's files directory; a null p1 is concatenated as the text "null".
     */
    private static File getCacheFile(Context context, String p1) {
        if(context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "pb_schema_" + p1);
    }

    /**
     * Returns null while disabled, even after a successful load.
     */
    public Schema getSchema() {
        if(!enabled) {
            return null;
        }
        return schema;
    }

    public static void setEnabled(boolean enabled) {
        SchemaManager.enabled = enabled;
    }

    /**
     * Refresh when there is no schema, when its non-empty bizVersion differs from the current one,
     * when schemaVersion is not "2", or when its test flag differs from testMode. An empty cached
     * bizVersion matches any version; cached "1.2" against current "1.3" returns true.
     */
    private static boolean shouldRefresh(Schema schema, String bizVersion) {
        if(schema == null) {
            return true;
        }
        if(!TextUtils.isEmpty(schema.bizVersion)) {
            if(!schema.bizVersion.equals(bizVersion)) {
                return true;
            }
        }
        if(!"2".equals(schema.schemaVersion)) {
            return true;
        }
        return schema.test != testMode;
    }

    /**
     * Null for empty or malformed JSON and for anything Schema.parse rejects.
     */
    private static Schema parseSchema(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return Schema.parse(obj);
        } catch (JSONException e) {
            PingbackLog.logException(TAG, e);
        }
        return null;
    }

    /**
     * Returns right after sending a GET; the outcome is handled later in the callback below.
     */
    private void requestSchema(final Context context, final String p1, final String bizVersion, final String pingbackVersion, final boolean needRefresh) {
        if(!enabled) {
            return;
        }

        // A missing p1 throws only when debug logging is on; otherwise the request is silently
        // skipped.
        if(TextUtils.isEmpty(p1)) {
            if(PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Missing p1 parameter!");
            }
            return;
        }
        String url = testMode ? "http://schema.example/test/openapi/v2/frontend/listEvent" : "http://schema.example/openapi/v2/frontend/listEvent";

        StringBuilder builder = new StringBuilder(url);
        // bv is always appended and pv only when non-empty.
        builder.append("?p1=").append(p1).append("&bv=").append(bizVersion);
        if(!TextUtils.isEmpty(pingbackVersion)) {
            builder.append("&pv=").append(pingbackVersion);
        }
        new HttpRequest.Builder<String>()
                .url(builder.toString())
                .method(HttpRequest.Method.GET)
                .autoAddCommonParams(false)
                .genericType(String.class)
                .callBackOnWorkThread()
                .build()
                .sendRequest(new INetworkCallback<String>() {
                    // Marks the parsed result with format version "2", the same value
                    // shouldRefresh requires.
                    private Schema parseFullSchema(JSONObject root) {
                        Schema schema = Schema.parse(root);
                        if(schema != null) {
                            schema.schemaVersion = "2";
                        }
                        return schema;
                    }

                    // Empty or null text is written as "{}", which parses to no schema because it
                    // has no data, so the next load flags a refresh.
                    private void saveCache(String json) {
                        FileUtils.writeStringToFile(TextUtils.isEmpty(json) ? "{}" : json, getCacheFile(context, p1));
                    }

                    @Override
                    public void onResponse(String response) {
                        long st = System.nanoTime();
                        JSONObject root = null;
                        try {
                            root = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // An unparseable response is dropped, leaving the schema and the cache
                        // file untouched.
                        if(root == null) {
                            return;
                        }

                        // optString gives "" for a missing code, which then reaches the default
                        // branch.
                        String code = root.optString("code");

                        if(code == null) {
                            return;
                        }

                        // E0000 E0001 E9999
                        //noinspection UnusedAssignment
                        boolean changed = false;
                        // E0000 merges a partial update into the held schema, E0001 replaces it,
                        // E9999 clears it and caches a placeholder, and any other code keeps it,
                        // saving only if the load flagged a refresh.
                        switch (code) {
                            case "E0000":// 更新
                            {
                                PingbackLog.log(TAG, "Diff data.");

                                Schema diffSchema = parseFullSchema(root);
                                // With no held schema the diff is dropped, and debug mode throws
                                // instead.
                                if(SchemaManager.this.schema != null) {
                                    SchemaManager.this.schema.merge(diffSchema);
                                } else {
                                    if(PingbackLog.isDebug()) {
                                        throw new PingbackRuntimeException("Trying to merge DIFF to a Null sSchema.");
                                    }
                                }
                                changed = true;
                                break;
                            }
                            case "E0001":// 全量
                            {
                                PingbackLog.log(TAG, "Full data.");

                                Schema temp = parseFullSchema(root);
                                // A full response without events parses to null, so the held
                                // schema becomes null and the save below is skipped, leaving the
                                // old file in place.
                                SchemaManager.this.schema = temp;
                                changed = true;
                                break;
                            }
                            case "E9999": { // 忽略
                                PingbackLog.log(TAG, "Ignored");
                                SchemaManager.this.schema = null;

                                // The placeholder carries code E9999, so on the next load
                                // parseSchema returns null, shouldRefresh flags a refresh and the
                                // asset is used.
                                String empty = Schema.buildJson(code, bizVersion, testMode);

                                saveCache(empty);
                                changed = false;
                                break;
                            }
                            default: {
                                PingbackLog.log(TAG, "Unknown code: ", code);
                                // A stale cache or an asset-based schema loaded earlier is still
                                // rewritten with current stamps when needRefresh was set.
                                changed = needRefresh;
                                break;
                            }
                        }

                        if(PingbackLog.isLoggable()) {
                            PingbackLog.log(TAG, "Data parsing cost " + (System.nanoTime() - st)/1000000f, " ms");
                        }

                        // Stamping bv, test mode and "2" before writing lets the next load's
                        // shouldRefresh accept the file under the same settings.
                        if(SchemaManager.this.schema != null && changed) {
                            SchemaManager.this.schema.bizVersion = bizVersion;
                            SchemaManager.this.schema.test = testMode;
                            SchemaManager.this.schema.schemaVersion = "2";

                            long ss = System.nanoTime();
                            saveCache(SchemaManager.this.schema.toJson());
                            if(PingbackLog.isLoggable()) {
                                PingbackLog.log(TAG, "Dump to file cost " + (System.nanoTime() - ss)/1000000f, " ms");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception exception) {
                        // Errors are only logged, so the schema from loadSchema stays and the
                        // cache file is unchanged.
                        PingbackLog.logException(TAG, exception);
                    }
                });
    }
}
