package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app offered for download from a web page: what the download task needs to fetch and show it.
 * Handed on to the game center in a Bundle, so it is Parcelable.
 */
public class Game implements Parcelable {
    public String downloadUrl;
    public String tunnelData;
    public String appName;
    public String appIconUrl;
    public String iconUrl;
    public String packageName;

    public Game() {
    }

    protected Game(Parcel in) {
        downloadUrl = in.readString();
        tunnelData = in.readString();
        appName = in.readString();
        appIconUrl = in.readString();
        iconUrl = in.readString();
        packageName = in.readString();
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(tunnelData);
        dest.writeString(appName);
        dest.writeString(appIconUrl);
        dest.writeString(iconUrl);
        dest.writeString(packageName);
    }
}
