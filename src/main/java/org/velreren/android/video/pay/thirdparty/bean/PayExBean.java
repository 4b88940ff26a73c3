/*
 * Parcelable request and result bean for pay module calls. Instances come from obtain, which tags
 * the action with module bits if it has none and takes a bean from a synchronized pool of up to
 * five, clearing its fields, or builds a new one when the pool is empty. Callers fill the request
 * fields, and resultCode and resultMessage carry the outcome. writeToParcel and the Parcel
 * constructor handle the fields in the same order after the superclass state; context is not
 * written, so a bean read from a Parcel has a null context.
 */
package org.velreren.android.video.pay.thirdparty.bean;

import android.support.v4.util.Pools;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class PayExBean extends ModuleBean implements Parcelable {

    /**
     * Holds at most five recycled beans; acquire returns null when none are stored, and
     * SynchronizedPool guards acquire across threads.
     */
    private static final Pools.SynchronizedPool<PayExBean> POOL = new Pools.SynchronizedPool<>(5);

    private PayExBean(int action) {
        mAction = action;
    }

    // 请求参数
    public Context context = null;

    public String partnerId = "";
    public String productId = "";
    public String productName = "";
    public String price = "";
    public String currency = "";
    public String extraData = "";
    public String orderId = "";
    public String orderToken = "";
    public String notifyUrl = "";
    public String returnUrl = "";

    public String nonce;
    public String timestamp;
    public String version;
    public String signType;
    public String sign;

    public String channelId = "";
    public String channelName = "";

    public boolean isAutoRenew = false;

    //支付类型
    public String payType;
    //支付渠道
    public String payChannel;
    //支付模式
    public String payMethod = "";

    //响应码
    public int resultCode = -1;
    // 返回数据
    public String resultMessage = "";
    /**
     * Tests for any bit above the low 22 bits of the action. A value with the sign bit set yields
     * a negative result and so counts as having no module bits.
     */
    private static boolean checkHasModule(int action) {
        return (action & ~0x3fffff) > 0;
    }

    /**
     * Returns every field to its empty state but leaves mAction alone, so obtain sets the action
     * separately. A fresh bean starts with payType, payChannel, nonce, timestamp, version,
     * signType and sign null, while a reset bean holds empty strings in them.
     */
    private void reset() {
        context = null;
        resultCode = -1;
        orderId = "";
        orderToken = "";
        notifyUrl = "";
        partnerId = "";
        productId = "";
        productName = "";
        isAutoRenew = false;
        price = "";
        currency = "";
        returnUrl = "";
        channelId = "";
        channelName = "";
        payType = "";
        payChannel = "";
        payMethod = "";
        extraData = "";
        resultMessage = "";
        sign = "";
        signType = "";
        version = "";
        timestamp = "";
        nonce = "";
    }

    public static PayExBean obtain(int action) {
        // an action without module bits gets the pay module's bits
        if (!checkHasModule(action)) {
            // Example: obtain(101) has no bits above the low 22, so the action becomes 101 |
            // 0x1c00000, whose bits all lie above that range; an action that already has such bits
            // is kept unchanged.
            action |= 0x1c00000;
        }
        PayExBean bean = POOL.acquire();
        if (bean != null) {
            bean.mAction = action;
            bean.reset();
        } else {
            bean = new PayExBean(action);
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the Parcel constructor exactly; adding, removing or
        // moving one write without the matching read shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeInt(resultCode);
        dest.writeString(orderId);
        dest.writeString(orderToken);
        dest.writeString(notifyUrl);
        dest.writeString(partnerId);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeByte(isAutoRenew ? (byte) 1 : (byte) 0);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeString(returnUrl);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(payType);
        dest.writeString(payChannel);
        dest.writeString(payMethod);
        dest.writeString(extraData);
        dest.writeString(resultMessage);
        dest.writeString(sign);
        dest.writeString(signType);
        dest.writeString(version);
        dest.writeString(timestamp);
        dest.writeString(nonce);
    }

    /**
     * A string written as null reads back as null, so these fields can be null after unparcelling
     * even though reset uses empty strings.
     */
    protected PayExBean(Parcel in) {
        super(in);
        resultCode = in.readInt();
        orderId = in.readString();
        orderToken = in.readString();
        notifyUrl = in.readString();
        partnerId = in.readString();
        productId = in.readString();
        productName = in.readString();
        isAutoRenew = in.readByte() != 0;
        price = in.readString();
        currency = in.readString();
        returnUrl = in.readString();
        channelId = in.readString();
        channelName = in.readString();
        payType = in.readString();
        payChannel = in.readString();
        payMethod = in.readString();
        extraData = in.readString();
        resultMessage = in.readString();
        sign = in.readString();
        signType = in.readString();
        version = in.readString();
        timestamp = in.readString();
        nonce = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild beans from a Parcel; it always allocates a
     * new bean and does not take one from the pool.
     */
    public static final Creator<PayExBean> CREATOR = new Creator<PayExBean>() {
        @Override
        public PayExBean createFromParcel(Parcel in) {
            return new PayExBean(in);
        }

        @Override
        public PayExBean[] newArray(int size) {
            return new PayExBean[size];
        }
    };

}
