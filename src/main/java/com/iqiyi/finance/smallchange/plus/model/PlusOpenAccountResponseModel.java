/*
 * Holds open-account page content (title, description, checkbox text and state, icon, password
 * flag, return target and operation type) and passes it through a Parcel.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class PlusOpenAccountResponseModel extends FinanceBaseModel implements Parcelable {
    public String title;
    public String description;
    public String checkbox;
    public int checked;//是否选中
    public String icon;
    public String isSetPwd;//是否已设置交易密码
    /**
     * returnTarget and operateType are plain ints with no constants defined in this class.
     */
    public int returnTarget;//返回目标页
    public int operateType;
    /**
     * Reads values in the same order and with the same types that writeToParcel uses: readInt for
     * checked, returnTarget and operateType, and readString for the rest. A mismatch in either
     * order or type would misread every later field.
     */
    protected PlusOpenAccountResponseModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        checkbox = in.readString();
        checked = in.readInt();
        icon = in.readString();
        isSetPwd = in.readString();
        returnTarget = in.readInt();
        operateType = in.readInt();
    }

    public static final Creator<PlusOpenAccountResponseModel> CREATOR = new PlusOpenAccountResponseModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(checkbox);
        dest.writeInt(checked);
        dest.writeString(icon);
        dest.writeString(isSetPwd);
        dest.writeInt(returnTarget);
        dest.writeInt(operateType);
    }
}
