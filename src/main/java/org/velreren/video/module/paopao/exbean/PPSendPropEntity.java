/*
 * Carries the data of one prop as an Android Parcelable, so it can be put in an Intent or Bundle.
 * writeToParcel and the Parcel constructor handle the same thirty-one fields in the same order.
 * Adding, removing or reordering a field on one side without the other shifts every later read.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PPSendPropEntity implements Parcelable {

	private long propId;
	private int propType;
	private int propKind;
	private String propName;
	/**
	 * Defaults to 1 only for objects made with the no-argument constructor; a parcel read replaces
	 * it with whatever value was written.
	 */
	private int propLevel = 1;
	private int propCount;
	private long propExpireTime;
	/**
	 * Starts as an empty string only for new objects; reading from a parcel sets it to null if
	 * null was written.
	 */
	public String propDesc = "";
	private String propIcon;
	private String propUrl;
	private String propTag;
	private long propPrice;
	private int propStatus;
	private long propStartTime;
	private int propDuration;
	private int propOrder;
	private int propFlag;
	private int propScore;
	private String propImage;
	private int propSubType;
	private int propMaxCount;

	private String propTitle;
	private String propSubtitle;
	private boolean propFree;
	private boolean propVisible;
	private int propRank;
	private long propUpdateTime;
	private String propRemark;

	private int propRecommend;
	private String propExtra;
	private String propLink;

	/**
	 * The Android framework uses this to rebuild single objects and arrays from a parcel; the
	 * field must stay public, static and named CREATOR.
	 */
	public static final Creator<PPSendPropEntity> CREATOR = new Creator<PPSendPropEntity>() {
		@Override
		public PPSendPropEntity createFromParcel(Parcel in) {
			return new PPSendPropEntity(in);
		}

		@Override
		public PPSendPropEntity[] newArray(int size) {
			return new PPSendPropEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here must match the read of the same type at the same position in the Parcel
		// constructor.
		dest.writeLong(this.propId);
		dest.writeInt(this.propType);
		dest.writeInt(this.propKind);
		dest.writeString(this.propName);
		dest.writeInt(this.propLevel);
		dest.writeInt(this.propCount);
		dest.writeLong(this.propExpireTime);
		dest.writeString(this.propDesc);
		dest.writeString(this.propIcon);
		dest.writeString(this.propUrl);
		dest.writeString(this.propTag);
		dest.writeLong(this.propPrice);
		dest.writeInt(this.propStatus);
		dest.writeLong(this.propStartTime);
		dest.writeInt(this.propDuration);
		dest.writeInt(this.propOrder);
		dest.writeInt(this.propFlag);
		dest.writeInt(this.propScore);
		dest.writeString(this.propImage);
		dest.writeInt(this.propSubType);
		dest.writeInt(this.propMaxCount);

		dest.writeString(this.propTitle);
		dest.writeString(this.propSubtitle);
		// Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
		// nonzero byte as true.
		dest.writeByte(this.propFree ? (byte) 1 : (byte) 0);
		dest.writeByte(this.propVisible ? (byte) 1 : (byte) 0);
		dest.writeInt(this.propRank);
		dest.writeLong(this.propUpdateTime);
		dest.writeString(this.propRemark);

		dest.writeInt(this.propRecommend);
		dest.writeString(this.propExtra);
		dest.writeString(this.propLink);
	}

	public PPSendPropEntity() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. It is protected, so CREATOR is
	 * the usual way in.
	 */
	protected PPSendPropEntity(Parcel in) {
		this.propId = in.readLong();
		this.propType = in.readInt();
		this.propKind = in.readInt();
		this.propName = in.readString();
		this.propLevel = in.readInt();
		this.propCount = in.readInt();
		this.propExpireTime = in.readLong();
		this.propDesc = in.readString();
		this.propIcon = in.readString();
		this.propUrl = in.readString();
		this.propTag = in.readString();
		this.propPrice = in.readLong();
		this.propStatus = in.readInt();
		this.propStartTime = in.readLong();
		this.propDuration = in.readInt();
		this.propOrder = in.readInt();
		this.propFlag = in.readInt();
		this.propScore = in.readInt();
		this.propImage = in.readString();
		this.propSubType = in.readInt();
		this.propMaxCount = in.readInt();
		this.propTitle = in.readString();
		this.propSubtitle = in.readString();
		this.propFree = in.readByte() != 0;
		this.propVisible = in.readByte() != 0;
		this.propRank = in.readInt();
		this.propUpdateTime = in.readLong();
		this.propRemark = in.readString();
		this.propRecommend = in.readInt();
		this.propExtra = in.readString();
		this.propLink = in.readString();
	}
}
