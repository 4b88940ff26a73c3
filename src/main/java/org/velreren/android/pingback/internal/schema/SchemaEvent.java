/*
 * Describes one event: its type, a url and its fields keyed by field key. parse reads a {"t",
 * "url", "nf"} object, and writeJson writes the same shape so events survive a round trip through
 * the cache string. Equality compares all three members, with null-safe handling of the field map.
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

public class SchemaEvent {
    public String type;
    public String url;
    /**
     * 字段信息
     */
    public Map<String, FieldInfo> fields;

    public Map<String, FieldInfo> getFields() {
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SchemaEvent.class != o.getClass()) return false;
        SchemaEvent that = (SchemaEvent) o;
        return TextUtils.equals(type, that.type)
                && TextUtils.equals(url, that.url)
                && (fields == that.fields || (fields != null && fields.equals(that.fields)));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, url, fields});
    }

    /**
     * Returns null only for a null object; a missing "t" gives an empty type, which makes
     * Schema.parse drop the event.
     */
    static SchemaEvent parse(JSONObject object) {
        if(object == null) {
            return null;
        }

        SchemaEvent schemaEvent = new SchemaEvent();
        schemaEvent.type = object.optString("t");
        schemaEvent.url = object.optString("url");
        schemaEvent.fields = parseFields(object.optJSONArray("nf"));
        return schemaEvent;
    }

    /**
     * Non-object entries are skipped, and a later field with the same key replaces the earlier
     * one, so the map can be smaller than the array.
     */
    private static Map<String, FieldInfo> parseFields(JSONArray fields) {
        if(fields == null || fields.length() <= 0) {
            return null;
        }
        int length = fields.length();
        Map<String, FieldInfo> fieldMap = new HashMap<>(length);
        for(int i = 0; i < length; i++) {
            JSONObject object = fields.optJSONObject(i);
            if(object != null) {
                FieldInfo fieldInfo = FieldInfo.parse(object);
                if(fieldInfo != null) {
                    fieldMap.put(fieldInfo.getKey(), fieldInfo);
                }
            }
        }
        return fieldMap;
    }

    /**
     * "nf" is written as an empty array when there are no fields, and parse reads that back as
     * null fields, so equality holds after the round trip.
     */
    void writeJson(JSONStringer stringer) throws JSONException {
        stringer.object()
                .key("t").value(type)
                .key("url").value(url)
                .key("nf").array();
        if(fields != null && !fields.isEmpty()) {
            for(Map.Entry<String, FieldInfo> entry : fields.entrySet()) {
                entry.getValue().writeJson(stringer);
            }
        }
        stringer.endArray()
                .endObject();
    }
}
