/*
 * Describes one route request: the url to resolve, plus the extras, flags, type and result
 * settings that ActivityRouter applies when it starts the matching activity. The url is fixed at
 * construction and parsed again on each host, path or data call. Parameters and flags accumulate
 * through chained calls, and merge folds a caller's request into a resolved one.
 */
package org.velreren.video.router.intent;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A route request: the scheme url to open plus the extras, flags and result settings that
 * ActivityRouter puts on the Android Intent it resolves to.
 */
public class QYIntent implements IIntent {
    private final String url;
    private final Bundle extras = new Bundle();
    private int flags;
    private int type;
    /**
     * The request code stays -1 unless setRequestCode is called.
     */
    private int requestCode = -1;
    private boolean startForResult;

    public QYIntent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Uri getData() {
        return url == null ? null : Uri.parse(url);
    }

    public String getHost() {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public List<String> getPath() {
        // A null url parses as "" and yields an empty path list rather than null.
        return Uri.parse(url == null ? "" : url).getPathSegments();
    }

    /**
     * Strings, numbers, booleans, Parcelables and Serializables go in with their own type.
     */
    public QYIntent withParams(String key, Object value) {
        // A null value is stored as a null String under the key. Order matters: Integer, Long and
        // the other boxed types are also Serializable, and Parcelable is checked before
        // Serializable, so each value lands in the most specific Bundle type. Anything else is
        // stored as its toString().
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, value.toString());
        }
        return this;
    }

    public QYIntent withFlags(int flags) {
        // Flags are ORed in, so repeated calls add bits and never clear one.
        this.flags |= flags;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isStartForResult() {
        return startForResult;
    }

    public void setStartForResult(boolean startForResult) {
        this.startForResult = startForResult;
    }

    /**
     * Takes over the other intent's extras and flags; this intent's own values win.
     */
    public QYIntent merge(QYIntent other) {
        if (other != null && other != this) {
            // Own extras are copied first and put back after the other's, so this intent wins on
            // shared keys: own {a:1} merged with other {a:2, b:3} ends as {a:1, b:3}. Type,
            // request code and the for-result flag are not taken over.
            Bundle own = new Bundle(extras);
            extras.putAll(other.extras);
            extras.putAll(own);
            flags |= other.flags;
        }
        return this;
    }
}
