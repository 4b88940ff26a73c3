/*
 * Holds the data for a popup that takes the user back to a source app. It carries a source id, a
 * package name, an action URI, content text, display flags and icons. Most setters ignore empty
 * input, so an earlier value persists. setPackageName also fills sourceId when it is empty. launch
 * turns the action into an Intent and starts it. The parcel carries only the six strings and three
 * flags, so a rebuilt copy has shouldShow false, no drawables and an uncomputed popup height.
 */
package org.velreren.context.back;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.baselib.utils.ui.UIUtils;

import java.net.URISyntaxException;

import org.velreren.context.QyContext;

public class BackPopupInfo implements Parcelable {

    /**
     * Required by Parcelable. It rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<BackPopupInfo> CREATOR = new Parcelable.Creator<BackPopupInfo>() {
        @Override
        public BackPopupInfo createFromParcel(Parcel in) {
            return new BackPopupInfo(in);
        }

        @Override
        public BackPopupInfo[] newArray(int size) {
            return new BackPopupInfo[size];
        }
    };

    public String packageName = "";
    public boolean showSlideClose = true;
    public boolean showClose = true;
    public String extraInfo = "";
    public Drawable guideDrawable = null;
    public boolean displayAll = false;
    // -9999 means the height has not been computed yet
    private int popupHeight = -9999;
    public String sourceId = "";
    public String extra = "";
    public String action = "";
    public String content = "";
    public boolean shouldShow = false;
    public Drawable icon = null;
    public int index;

    public BackPopupInfo() {
    }

    /**
     * Null or empty input is ignored and the previous sourceId is kept.
     */
    public void setSourceId(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            this.sourceId = sourceId;
        }
    }

    public void setAction(String action) {
        if (!StringUtils.isEmpty(action)) {
            this.action = action;
        }
    }

    /**
     * Unlike most setters here, this one accepts null and empty values.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * sourceId falls back to the package name only when it is still empty. On a fresh instance,
     * setPackageName("a.b") also makes sourceId "a.b". After setSourceId("x"), sourceId stays "x".
     */
    public void setPackageName(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
            if (TextUtils.isEmpty(this.sourceId)) {
                this.sourceId = packageName;
            }
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Requires a non-empty action plus at least one of sourceId or packageName.
     */
    public boolean isValid() {
        return (!StringUtils.isEmpty(this.sourceId) || !StringUtils.isEmpty(this.packageName)) && !StringUtils.isEmpty(this.action);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Setting non-empty content is the only setter that turns shouldShow on. reset turns it off
     * again.
     */
    public void setContent(String content) {
        if (!StringUtils.isEmpty(content)) {
            this.content = content;
            this.shouldShow = true;
        }
    }

    /**
     * Content is checked again because shouldShow and content are public and can be changed
     * directly.
     */
    public boolean isShowable() {
        return this.shouldShow && !StringUtils.isEmpty(this.content);
    }

    /**
     * Returns false when there is no action or no activity resolves. A true result means
     * startActivity was called.
     */
    public boolean launch(Context context) {
        if (StringUtils.isEmpty(this.action)) {
            return false;
        }
        Intent intent;
        try {
            int flag;
            // URI_ANDROID_APP_SCHEME also accepts android-app URIs, which parseUri supports only from API 22.
            // Older versions accept intent-scheme URIs only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                flag = Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME;
            } else {
                flag = Intent.URI_INTENT_SCHEME;
            }
            intent = Intent.parseUri(this.action, flag);
            // Dropping any explicit component and selector from the parsed URI makes the intent
            // resolve by its action and data, plus the package set below, rather than a named
            // target.
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            // If the action does not parse as an intent URI, it is opened as a plain VIEW of the
            // same string.
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.action));
        }
        if (!TextUtils.isEmpty(this.packageName)) {
            intent.setPackage(this.packageName);
        }
        // setFlags replaces any flags parsed from the URI. NEW_TASK lets a non-activity context
        // start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public String toString() {
        return "BackPopupInfo = mShouldShow:" + this.shouldShow + "; mAction:" + this.action + "; mContent:" + this.content + "; mSourceId: " + this.sourceId + "; mPackageName: " + this.packageName + "; mShowClose: " + this.showClose + ": mShowSlideClose: " + this.showSlideClose + "; mDisplayAll: " + this.displayAll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in BackPopupInfo(Parcel): six strings, then
        // showClose, showSlideClose and displayAll as bytes.
        dest.writeString(this.sourceId);
        dest.writeString(this.extra);
        dest.writeString(this.packageName);
        dest.writeString(this.action);
        dest.writeString(this.content);
        dest.writeString(this.extraInfo);
        dest.writeByte((byte) (this.showClose ? 1 : 0));
        dest.writeByte((byte) (this.showSlideClose ? 1 : 0));
        dest.writeByte((byte) (this.displayAll ? 1 : 0));
    }

    /**
     * Any byte above zero reads as true. Fields not in the parcel keep their initializer values,
     * for example popupHeight at -9999 and icon null.
     */
    BackPopupInfo(Parcel in) {
        this.sourceId = in.readString();
        this.extra = in.readString();
        this.packageName = in.readString();
        this.action = in.readString();
        this.content = in.readString();
        this.extraInfo = in.readString();
        boolean z = in.readByte() > (byte) 0;
        this.showClose = z;
        z = in.readByte() > (byte) 0;
        this.showSlideClose = z;
        if (in.readByte() > (byte) 0) {
            z = true;
        } else {
            z = false;
        }
        this.displayAll = z;
    }

    /**
     * Clears only what is displayed. sourceId, extra, extraInfo, the close and display flags, and
     * popupHeight are kept.
     */
    public void reset() {
        this.shouldShow = false;
        this.packageName = "";
        this.action = "";
        this.content = "";
        this.icon = null;
        this.guideDrawable = null;
    }

    public void setPopupHeight(int height) {
        this.popupHeight = height;
    }

    /**
     * Computed on first call and cached, as UIUtils.dip2px(73) plus the virtual key height.
     * Calling setPopupHeight(-9999) makes the next call compute it again.
     */
    public int getPopupHeight() {
        if (this.popupHeight == -9999) {
            this.popupHeight = UIUtils.dip2px(73.0f) + ScreenTool.getVirtualKeyHeight(QyContext.getAppContext());
        }
        return this.popupHeight;
    }

    public void setGuideDrawable(Drawable guideDrawable) {
        this.guideDrawable = guideDrawable;
    }
}
