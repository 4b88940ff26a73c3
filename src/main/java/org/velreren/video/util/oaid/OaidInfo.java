/*
 * Value object holding the three identifier strings plus the SDK init code, a support flag and a
 * timestamp. It converts to and from a Parcel for binder calls, and to and from JSON for the
 * preference cache. merge folds a newer result into an existing one field by field and ignores
 * input with no identifier. The defaults -1, false and "" mean not set.
 */
package org.velreren.video.util.oaid;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidInfo implements android.os.Parcelable {
    public int sdkInitResult = -1;
    public boolean isSupport = false;
    public String oaid = "";
    public String aaid = "";
    public String vaid = "";
    public long timeStamp = -1;

    public OaidInfo() {}

    /**
     * Used by CREATOR; fields are read in the order writeToParcel wrote them.
     */
    public OaidInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Used by IOpenDeviceIdCallback.Stub to rebuild the object from incoming binder data.
     */
    public static final Parcelable.Creator<OaidInfo> CREATOR = new Parcelable.Creator<OaidInfo>() {
         public OaidInfo createFromParcel(Parcel source) {
             return new OaidInfo(source);
         }

         public OaidInfo[] newArray(int size) {
             return new OaidInfo[size];
         }
     };
    public int describeContents() {
        return 0;
    }
    // same field order as readFromParcel
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sdkInitResult);
        dest.writeInt(isSupport ? 1 : 0);
        dest.writeString(oaid);
        dest.writeString(vaid);
        dest.writeString(aaid);
        dest.writeLong(timeStamp);
    }

    public void readFromParcel(Parcel source) {
        sdkInitResult = source.readInt();
        // Matches the 1/0 encoding used by writeToParcel.
        isSupport = source.readInt() > 0;
        // readString returns null where null was written, so a parcelled object can carry null ID
        // strings.
        oaid = source.readString();
        vaid = source.readString();
        aaid = source.readString();
        timeStamp = source.readLong();
    }

    /**
     * The JSON form is what PrefUtil stores and what the JSONObject constructor reads back.
     */
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkInitResult", sdkInitResult);
            json.put("isSupport", isSupport);
            json.put("oaid", oaid);
            json.put("vaid", vaid);
            json.put("aaid", aaid);
            json.put("timeStamp", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Valid when at least one of the three IDs is non-empty; the code, flag and timestamp do not
     * count.
     */
    protected boolean isValid() {
        return !TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid);
    }

    /**
     * Example: this has oaid "A" and vaid "". Merging another with oaid "", vaid "V",
     * sdkInitResult 0 and isSupport false gives oaid "A", vaid "V" and isSupport false.
     * sdkInitResult stays, because 0 is not positive. isSupport is copied even when false. Returns
     * this.
     */
    protected OaidInfo merge(OaidInfo another) {
        if (another != null) {
            if (another.isValid()) {
                if (another.sdkInitResult > 0) {
                    this.sdkInitResult = another.sdkInitResult;
                }
                this.isSupport = another.isSupport;
                if (!TextUtils.isEmpty(another.oaid)) {
                    this.oaid = another.oaid;
                }
                if (!TextUtils.isEmpty(another.vaid)) {
                    this.vaid = another.vaid;
                }
                if (!TextUtils.isEmpty(another.aaid)) {
                    this.aaid = another.aaid;
                }
                if (another.timeStamp > 0) {
                    this.timeStamp = another.timeStamp;
                }
            }
        }

        return this;
    }

    /**
     * Missing keys give sdkInitResult 0, isSupport false, empty strings and timeStamp -1.
     */
    public OaidInfo(JSONObject json) {
        this.sdkInitResult = json.optInt("sdkInitResult");
        this.isSupport = json.optBoolean("isSupport");
        this.oaid = json.optString("oaid");
        this.vaid = json.optString("vaid");
        this.aaid = json.optString("aaid");
        this.timeStamp = json.optLong("timeStamp", -1);
    }
}
