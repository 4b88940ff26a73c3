/*
 * Carries the title, URL and default-title flag to PayWebViewActivity inside an Intent. It is
 * built through Builder, flattened by writeToParcel and rebuilt by the Parcel constructor via
 * PayWebConfigurationCreator.
 */
package com.iqiyi.basefinance.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWebConfiguration implements Parcelable {

    public String title = "";
    public String url = "";
    public boolean useDefaultTitle;

    public static final Parcelable.Creator<PayWebConfiguration> CREATOR = new PayWebConfigurationCreator();

    public PayWebConfiguration(String title, String url, boolean useDefaultTitle) {
        this.title = title;
        this.url = url;
        this.useDefaultTitle = useDefaultTitle;
    }

    public static class Builder {
        private String title = "";
        private String url = "";
        /**
         * Defaults to true, so a built configuration uses the default title unless told otherwise;
         * the outer field has no such default, but every constructor assigns it.
         */
        private boolean useDefaultTitle = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUseDefaultTitle(boolean useDefaultTitle) {
            this.useDefaultTitle = useDefaultTitle;
            return this;
        }

        public PayWebConfiguration build() {
            return new PayWebConfiguration(title, url, useDefaultTitle);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; the flag is stored as 1
        // or 0.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(useDefaultTitle ? 1 : 0);
    }


    public PayWebConfiguration(Parcel parcel) {
        title = parcel.readString();
        url = parcel.readString();
        useDefaultTitle = parcel.readInt() == 1;
    }

}
