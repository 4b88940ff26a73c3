/*
 * Carries the class name and package name of a business logic delegate as a Parcelable, so the
 * pair can be passed between Android components, for example inside an Intent. An instance is made
 * directly, through the Builder, or rebuilt from a Parcel by CREATOR, which reads the two strings
 * in the same order that writeToParcel writes them.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

public class QYWebContainerBusinessLogicDelegateConf implements Parcelable {

    public String mQYWebContainerBusinessLogicDelegateName;//业务方实现{@link QYWebContainerBusinessLogicDelegate}的子类名字
    public String mQYWebContainerBusinessLogicDelegatePackageName;//业务方实现{@link QYWebContainerBusinessLogicDelegate}的子类包名

    /**
     * Reads the name first and the package second. This order must stay equal to the one in
     * writeToParcel, or the two fields come back swapped.
     */
    protected QYWebContainerBusinessLogicDelegateConf(Parcel in) {
        mQYWebContainerBusinessLogicDelegateName = in.readString();
        mQYWebContainerBusinessLogicDelegatePackageName = in.readString();
    }

    public QYWebContainerBusinessLogicDelegateConf(String QYWebContainerBusinessLogicDelegateName, String QYWebContainerBusinessLogicDelegatePackageName) {
        this.mQYWebContainerBusinessLogicDelegateName = QYWebContainerBusinessLogicDelegateName;
        this.mQYWebContainerBusinessLogicDelegatePackageName = QYWebContainerBusinessLogicDelegatePackageName;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to make typed arrays
     * of them.
     */
    public static final Creator<QYWebContainerBusinessLogicDelegateConf> CREATOR = new Creator<QYWebContainerBusinessLogicDelegateConf>() {
        @Override
        public QYWebContainerBusinessLogicDelegateConf createFromParcel(Parcel in) {
            return new QYWebContainerBusinessLogicDelegateConf(in);
        }

        @Override
        public QYWebContainerBusinessLogicDelegateConf[] newArray(int size) {
            return new QYWebContainerBusinessLogicDelegateConf[size];
        }
    };

    @Override
    public String toString() {
        return "mQYWebContainerBusinessLogicDelegateName:" + mQYWebContainerBusinessLogicDelegateName + ";"
                + "mQYWebContainerBusinessLogicDelegatePackageName:" + mQYWebContainerBusinessLogicDelegatePackageName + ";";
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQYWebContainerBusinessLogicDelegateName);
        dest.writeString(mQYWebContainerBusinessLogicDelegatePackageName);
    }

    /**
     * Fields that are never set stay null, and build passes them on as they are, so a Builder with
     * no setter calls yields a conf whose two fields are null. Each setter returns the same
     * Builder so calls can be chained.
     */
    public static class Builder{

        private String mQYWebContainerBusinessLogicDelegateName;
        private String mQYWebContainerBusinessLogicDelegatePackageName;

        public Builder setQYWebContainerBusinessLogicDelegateName(String QYWebContainerBusinessLogicDelegateName){
            this.mQYWebContainerBusinessLogicDelegateName = QYWebContainerBusinessLogicDelegateName;
            return this;
        }

        public Builder setQYWebContainerBusinessLogicDelegatePackageName(String QYWebContainerBusinessLogicDelegatePackageName){
            this.mQYWebContainerBusinessLogicDelegatePackageName = QYWebContainerBusinessLogicDelegatePackageName;
            return this;
        }

        public QYWebContainerBusinessLogicDelegateConf build(){
            return new QYWebContainerBusinessLogicDelegateConf(mQYWebContainerBusinessLogicDelegateName,mQYWebContainerBusinessLogicDelegatePackageName);
        }
    }
}
