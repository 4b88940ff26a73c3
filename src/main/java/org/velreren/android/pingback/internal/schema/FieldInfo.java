/*
 * Holds one schema field identified by a single key, read from and written as a JSON object whose
 * only property is "k". Two instances are equal exactly when their keys match, which lets them
 * serve as map values compared by content.
 */
package org.velreren.android.pingback.internal.schema;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FieldInfo {
    /**
     * 字段名
     */
    private String key;

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FieldInfo.class != o.getClass()) return false;
        FieldInfo fieldInfo = (FieldInfo) o;
        return TextUtils.equals(key, fieldInfo.key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{key});
    }

    /**
     * Returns null only for a null object; a missing "k" yields an empty key because optString
     * falls back to "", so such entries still produce a field.
     */
    static FieldInfo parse(JSONObject object) {
        FieldInfo info = null;
        if(object != null) {
            info = new FieldInfo();
            info.key = object.optString("k");
        }
        return info;
    }

    /**
     * Writes the same {"k": key} shape that parse reads, so a written field reads back with an
     * equal key.
     */
    void writeJson(JSONStringer stringer) throws JSONException {
        stringer.object()
                .key("k").value(key)
                .endObject();
    }
}
