/*
 * Models a parsed event schema: a version, events keyed by their type, and metadata from an "ext"
 * block holding a business version, a test flag and a schema format version. parse builds an
 * instance from a response root, and toJson writes the same shape back so that a cached string
 * parses again. merge folds a partial update's events into an existing instance. Equality and
 * hashing use only version and events, so code and the ext metadata never affect them.
 */
package org.velreren.android.pingback.internal.schema;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public class Schema {
    String code;
    String version;
    /**
     * Keyed by each event's type; null until parse or merge fills it.
     */
    Map<String, SchemaEvent> events;

    /**
     * These three keep their defaults when the root has no "ext" object.
     */
    String bizVersion = "";
    boolean test = false;
    String schemaVersion = "";

    /**
     * Returns null for an empty type or when no events are held; otherwise the map lookup, which
     * is also null for an unknown type.
     */
    public SchemaEvent getEvent(String type) {
        if(TextUtils.isEmpty(type)) {
            return null;
        }
        if(events != null && !events.isEmpty()) {
            return events.get(type);
        }
        return null;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Schema.class != o.getClass()) return false;
        Schema schema = (Schema) o;
        return TextUtils.equals(version, schema.version)
                && (events == schema.events || (events != null && events.equals(schema.events)));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{version, events});
    }

    /**
     * An update without events is ignored entirely, version included. Otherwise its version
     * replaces this one and its events overwrite same-typed ones while others stay; for example
     * {a, b} merged with {b2, c} gives {a, b2, c}. When this holds no events, the incoming map
     * object itself is adopted.
     */
    void merge(Schema schema) {
        if(schema == null || schema.events == null || schema.events.isEmpty()) {
            return;
        }

        this.version = schema.version;
        if(this.events == null || this.events.isEmpty()) {
            this.events = schema.events;
        } else {
            this.events.putAll(schema.events);
        }
    }

    static Schema parse(JSONObject root) {
        String code = root.optString("code");
        // An "E9999" code yields no schema before data is examined.
        if("E9999".equals(code)) {
            PingbackLog.log(SchemaManager.TAG, "Parsing ignored data!");
            return null;
        }

        JSONObject data = root.optJSONObject("data");
        if(data == null) {
            return null;
        }
        JSONArray eventArray = data.optJSONArray("e");
        // No schema comes back without a data object holding a non-empty "e" array; entries may
        // still all be dropped below, leaving an empty map.
        if(eventArray == null || eventArray.length() <= 0) {
            return null;
        }

        Schema schema = new Schema();
        schema.code = code;
        schema.version = data.optString("v");

        int length = eventArray.length();
        schema.events = new HashMap<>(length);

        for(int i = 0; i < length; i++) {
            JSONObject event = eventArray.optJSONObject(i);
            SchemaEvent e = SchemaEvent.parse(event);
            // Non-object entries and events with an empty type are skipped; a later event with the
            // same type replaces an earlier one.
            if(e != null && !TextUtils.isEmpty(e.type)) {
                schema.events.put(e.type, e);
            }
        }

        JSONObject ext = root.optJSONObject("ext");
        if(ext != null) {
            schema.bizVersion = ext.optString("bv", "");
            schema.test = ext.optBoolean("test", false);
            schema.schemaVersion = ext.optString("schema_v", "");
        }

        return schema;
    }

    /**
     * Produces code, data with "v" and an "e" array, then ext, matching what parse reads. Null
     * events are skipped, and array order follows HashMap iteration. Returns null if the stringer
     * throws.
     */
    public String toJson() {
        try {
            JSONStringer stringer = new JSONStringer().object()
                    .key("code").value(code)
                    .key("data").object()
                        .key("v").value(version)
                        .key("e").array();
            if(events != null && !events.isEmpty()) {
                for(Map.Entry<String, SchemaEvent> entry : events.entrySet()) {
                    SchemaEvent event = entry.getValue();
                    if(event == null) {
                        continue;
                    }
                    event.writeJson(stringer);
                }
            }
            // Closing the array and the data object first places ext at the root, beside data,
            // where parse looks for it.
            stringer.endArray().endObject()
                    .key("ext").object()
                        .key("bv").value(bizVersion == null ? "" : bizVersion)
                        .key("test").value(test)
                        .key("schema_v").value(schemaVersion == null ? "" : schemaVersion)
                    .endObject()
                    .endObject();
            return stringer.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a root with an empty data object and no schema_v; parse turns such a string into null
     * because data has no "e" array.
     */
    static String buildJson(String code,String bizVersion, boolean isTest) {
        JSONStringer stringer;
        try {
            stringer = new JSONStringer().object()
                    .key("code").value(code)
                    .key("data").object().endObject()
                    .key("ext").object()
                        .key("bv").value(bizVersion == null ? "" : bizVersion)
                        .key("test").value(isTest)
                    .endObject()
                    .endObject();
            return stringer.toString();
        } catch (JSONException e) {
            PingbackLog.logException(SchemaManager.TAG, e);
        }
        return null;
    }
}
