/*
 * Carries one message for the download module between processes: the ModuleBean action code, a
 * mode, and whichever download objects, APKs, _SD and _SSD entries, feedbacks, tags, auto-download
 * entries, params or binder the caller fills in. Fields left unset stay null; they are written as
 * nulls and read back as nulls. A Parcel has no field names, so writeToParcel and the Parcel
 * constructor must go through the fields in exactly the same order. A new field has to be added at
 * the same position in both.
 */
package org.velreren.video.module.download.exbean;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

public class DownloadExBean extends ModuleBean implements Parcelable {
    public List<DownloadObject> downloadObjects;
    public List<DownloadAPK> downloadApks;

    public List<_SD> subscribeDatas;
    public List<_SSD> subscribeSeries;

    public List<FeedbackObject> feedbacks;

    public List<String> tags;

    public int mode;
    public DownloadObject downloadObject;
    public DownloadAPK apk;

    public String fid;
    public String sourceUrl;
    public int downloadWay;
    public int apkType;
    /**
     * Parcel.writeMap throws at runtime if a value is of a type it cannot write.
     */
    public Map<String, Object> params;

    public ParamBean paramBean;
    public long speed;

    public AutoEntity autoEntity;
    public List<AutoEntity> autoEntities;

    /**
     * Sent with writeStrongBinder as a live Binder reference rather than a copy, so the receiver
     * can call back into the sending process through it.
     */
    public IBinder binder;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mAction is inherited from ModuleBean, and the constructor reads it back first, at the
        // same position.
        dest.writeInt(this.mAction);
        dest.writeInt(this.mode);
        dest.writeList(this.downloadObjects);
        dest.writeList(this.downloadApks);
        dest.writeList(this.subscribeDatas);
        dest.writeList(this.subscribeSeries);
        dest.writeList(this.feedbacks);
        dest.writeList(this.tags);
        dest.writeParcelable(this.downloadObject, flags);
        dest.writeParcelable(this.apk, flags);

        dest.writeString(this.fid);
        dest.writeString(this.sourceUrl);
        dest.writeInt(this.downloadWay);
        dest.writeInt(this.apkType);
        dest.writeMap(this.params);

        dest.writeParcelable(this.paramBean, flags);
        dest.writeLong(this.speed);
        dest.writeParcelable(autoEntity, flags);
        dest.writeList(autoEntities);
        dest.writeStrongBinder(binder);
    }

    public DownloadExBean() {
    }

    protected DownloadExBean(Parcel in) {
        this.mAction = in.readInt();
        this.mode = in.readInt();
        // readArrayList returns untyped lists, so the element types are not checked when the lists
        // are read back.
        this.downloadObjects = in.readArrayList(DownloadObject.class.getClassLoader());
        this.downloadApks= in.readArrayList(DownloadAPK.class.getClassLoader());
        this.subscribeDatas = in.readArrayList(_SD.class.getClassLoader());
        this.subscribeSeries = in.readArrayList(_SSD.class.getClassLoader());
        this.feedbacks = in.readArrayList(FeedbackObject.class.getClassLoader());
        this.tags = in.readArrayList(String.class.getClassLoader());
        this.downloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
        this.apk = in.readParcelable(DownloadAPK.class.getClassLoader());

        this.fid = in.readString();
        this.sourceUrl = in.readString();
        this.downloadWay = in.readInt();
        this.apkType = in.readInt();
        this.params = in.readHashMap(DownloadObject.class.getClassLoader());

        this.paramBean = in.readParcelable(ParamBean.class.getClassLoader());
        this.speed = in.readLong();
        autoEntity = in.readParcelable(AutoEntity.class.getClassLoader());
        autoEntities = in.readArrayList(AutoEntity.class.getClassLoader());
        binder = in.readStrongBinder();
    }

    public static final Creator<DownloadExBean> CREATOR = new Creator<DownloadExBean>() {
        @Override
        public DownloadExBean createFromParcel(Parcel source) {
            return new DownloadExBean(source);
        }

        @Override
        public DownloadExBean[] newArray(int size) {
            return new DownloadExBean[size];
        }
    };
}
