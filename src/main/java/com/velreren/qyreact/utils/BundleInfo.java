package com.velreren.qyreact.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class BundleInfo implements Parcelable {

    static final String BUNDLE_SPLITED = "__BUNDLE_SPLITED__";
    static final String BUNDLE_VERSION = "__BUNDLE_VERSION__";
    static final String ASSETS_PREFIX = "assets://";
    static final String FILE_PREFIX = "file://";
    static final String TAG = "BundleInfo";

    /**
     * 根据指定的bundle文件路径解析出相应的bundleInfo，支持assets目录下的文件，以及文件：file://开头资源
     *
     * @param context context
     * @param path    bundler文件路径，如果带有前缀assets://则认为是assets目录下的文件，否则为文件路径（可带file://前缀）
     * @return 返回解析后的BundleInfo
     */
    public static BundleInfo parseBundle(Context context, String path) {
        // Returns null when the asset manager is missing or any read fails; only the first 50
        // units are read, so the header has to fit within them.
        BundleInfo info = null;
        if (path.startsWith(ASSETS_PREFIX)) {
            InputStream inputStream = null;
            try {
                path = path.substring(ASSETS_PREFIX.length());
                AssetManager assetManager = context.getAssets();
                if (assetManager == null) {
                    return null;
                }
                inputStream = assetManager.open(path);
                // A single read may return fewer than 50 bytes; unread slots stay zero and become
                // NUL characters in the string, and parseValue stops at them.
                byte[] buffer = new byte[50];
                inputStream.read(buffer, 0, 50);
                // Decoded with the platform default charset.
                info = parseContent(new String(buffer));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            if (path.startsWith(FILE_PREFIX)) {
                path = path.substring(FILE_PREFIX.length());
            }
            File f = new File(path);
            FileReader reader = null;
            try {
                reader = new FileReader(f);
                char[] result = new char[50];
                // Same 50-character limit as the asset branch; a shorter file leaves NUL
                // characters at the end of the string.
                reader.read(result);
                info = parseContent(new String(result));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (info != null) {
            QYReactLog.d(TAG, ", parse end, splited:",info.getSplited(),",version:", info.getVersion());
        }
        return info;
    }

    /**
     * 解析__BUNDLE_SPLITED__=2;__BUNDLE_VERSION__=1
     */
    private static BundleInfo parseContent(String content) {
        BundleInfo info = new BundleInfo();
        if (content.startsWith(BUNDLE_SPLITED)) {
            // Splitting on either ';' or '=' gives alternating keys and values. For example,
            // "__BUNDLE_SPLITED__=2;__BUNDLE_VERSION__=1\nvar" yields [__BUNDLE_SPLITED__, 2,
            // __BUNDLE_VERSION__, 1\nvar], and the last value parses to 1 because only leading
            // digits count. Unknown keys are skipped.
            String[] split = content.split(";|=");
            for (int i = 0; i < split.length; i += 2) {
                String key = split[i];
                switch (key) {
                    case BUNDLE_SPLITED:
                        if ((i + 1) < split.length) {
                            info.setSplited(parseValue(split[i + 1]));
                        }
                        break;
                    case BUNDLE_VERSION:
                        if ((i + 1) < split.length) {
                            info.setVersion(parseValue(split[i + 1]));
                        }
                        break;
                }
            }
        }  else {
            // Content without the header counts as not split, with version left at 0.
            info.setSplited(0);
        }
        return info;
    }

    /**
     * Parses the leading integer of a header value, ignoring whatever follows it; 0 if none.
     */
    private static int parseValue(String value) {
        // Examples: "-3abc" gives -3. "+" and "" give 0 because Integer.parseInt rejects them. A
        // digit run past the int range, such as "99999999999", also gives 0.
        int end = 0;
        if (end < value.length() && (value.charAt(end) == '-' || value.charAt(end) == '+')) {
            end++;
        }
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        try {
            return Integer.parseInt(value.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int version = 0;
    int splited = 0;

    public int getSplited() {
        return splited;
    }

    public int getVersion() {
        return version;
    }

    /**
     * A header of __BUNDLE_SPLITED__=2 makes this true; a missing header leaves splited at 0 and
     * this false.
     */
    public boolean isBaseBundle() {
        return splited == 2;
    }

    public void setSplited(int splited) {
        this.splited = splited;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BundleInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor below: version first, then splited.
        dest.writeInt(version);
        dest.writeInt(splited);
    }

    private BundleInfo(Parcel in) {
        version = in.readInt();
        splited = in.readInt();
    }

    public static final Parcelable.Creator<BundleInfo> CREATOR = new Parcelable.Creator<BundleInfo>() {
        @Override
        public BundleInfo createFromParcel(Parcel source) {
            return new BundleInfo(source);
        }

        @Override
        public BundleInfo[] newArray(int size) {
            return new BundleInfo[size];
        }
    };
}
