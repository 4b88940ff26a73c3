/*
 * Concrete pingback whose common parameters are a fixed set of device, user, app and timing fields
 * taken from the payment info utilities. addPingbackParams chains addParam for each field. Because
 * addParam keeps the first value for a key, any key a caller set earlier is not replaced. bstp is
 * added as "0" here, but sendWithBstp overwrites it. Two package-level factories bind instances to
 * two endpoints, and the extra-parameter hook adds nothing.
 */
package app.pingback;

import android.text.TextUtils;

import app.payinfo.PayBaseInfoUtils;
import app.payinfo.PayPingbackInfoUtils;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class PayPingback extends BasePingback implements PingbackInfo{

    public PayPingback(String url) {
        super(url);
    }

    static PayPingback createActPingback(){
        return new PayPingback("http://msg.pingback.example/v5/alt/act?");
    }

    static PayPingback createGpayPingback(){
        return new PayPingback("http://msg.pingback.example/v5/mbd/gpay?");
    }

    @Override
    protected BasePingback addCommonParams() {
        addPingbackParams();
        return this;
    }

    @Override
    protected BasePingback addExtraParams() {
        return addDefaultExtras();
    }

    @Override
    public String getBiqid() {
        return PayPingbackInfoUtils.getBiqid();
    }

    @Override
    public String getBstp() {
        return "0";
    }

    @Override
    public String getDeviceType() {
        return PayPingbackInfoUtils.getDeviceInfo();
    }

    @Override
    public String getHu() {
        return PayPingbackInfoUtils.getHuid();
    }

    @Override
    public String getIqid() {
        return PayPingbackInfoUtils.getIqid();
    }

    @Override
    public String getMkey() {
        return  PayPingbackInfoUtils.getKey();
    }

    @Override
    public String getMod() {
        return PayPingbackInfoUtils.getMode();
    }

    /**
     * Gives an empty string when the uid is empty; addParam would store "" for an empty value
     * anyway.
     */
    @Override
    public String getPassportUser() {
        return !TextUtils.isEmpty(UserInfoTools.getUID()) ? UserInfoTools.getUID() : "";
    }

    @Override
    public String getPlatform() {
        return PayPingbackInfoUtils.getPlatformId();
    }

    @Override
    public String getPru() {
        return "NA";
    }

    @Override
    public String getQyidV2() {
        return PayPingbackInfoUtils.getIdV2();
    }

    @Override
    public String getRandomNumber() {
        // String.valueOf of a long is never empty, so this always returns the current epoch
        // milliseconds. The clock is read once for the check and once for the result.
        return !TextUtils.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "";
    }

    @Override
    public String getSendTime() {
        // Same source as getRandomNumber; rn and stime are read at separate moments and can differ
        // by a millisecond.
        return !TextUtils.isEmpty(String.valueOf(System.currentTimeMillis())) ? String.valueOf(System.currentTimeMillis()) : "";
    }

    @Override
    public String getUserId() {
        return PayBaseInfoUtils.getUserId();
    }

    @Override
    public String getUaModel() {
        // getMobileModel is called once for the check and again for the result; an empty model
        // gives "".
        return !TextUtils.isEmpty(BaseCoreUtil.getMobileModel()) ? BaseCoreUtil.getMobileModel() : "";
    }

    @Override
    public String getVersion() {
        return PayBaseInfoUtils.getAppVersion();
    }

    /**
     * Keys go into the insertion-ordered map in this order, after any keys a caller added first.
     * For example, after PingbackSender adds t and rpage, the map holds t, rpage, p1, u, pu and so
     * on.
     */
    protected PayPingback addPingbackParams(){
        addParam("p1", getPlatform())
                .addParam("u", getUserId())
                .addParam("pu", getPassportUser())
                .addParam("v", getVersion())
                .addParam("rn", getRandomNumber())
                .addParam("de", getDeviceType())
                .addParam("pru", getPru())
                .addParam("hu", getHu())
                .addParam("bstp", getBstp())
                .addParam("mkey", getMkey())
                .addParam("stime", getSendTime())
                .addParam("mod", getMod())
                .addParam("ua_model",getUaModel())
                .addParam("qyidv2", getQyidV2())
                .addParam("biqid", getBiqid())
                .addParam("iqid", getIqid());
        return this;
    }

    /**
     * Default extra hook. addParam calls it after every insert, so an override runs once per added
     * field.
     */
    protected PayPingback addDefaultExtras(){
        return this;
    }
}
