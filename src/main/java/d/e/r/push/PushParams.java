/*
 * Mutable settings object that PushRegistrar reads through PushGlobalState.getConfig when it
 * builds and signs the device upload request. It carries the app key and signing secret, device
 * and user identity, OS language and version, the switch values sent to the server, and channel,
 * package and receiver settings. Setters store values as given, with no checks. The fields must
 * therefore be filled before an upload URL is built, because buildUploadUrl reads them at that
 * moment.
 */
package d.e.r.push;

import com.iqiyi.mipush.receiver.MessageReceiver;

public class PushParams {
    private String deviceSecret;
    private String secondaryKey;
    private String extraInfo;

    private String session;

    private String appKey;
    /**
     * Overwritten by buildUploadUrl when push_app is "1" and the decoded token is non-empty;
     * otherwise the stored value is sent as quid.
     */
    private String quid;
    /**
     * Appended after the sorted key=value pairs in PushRegistrar.signParams and never sent as a
     * query parameter of its own.
     */
    private String signSecret;

    private String extraPayload;
    private String deviceId;
    private String osLanguage;
    private String uid;
    /**
     * Sent as app_id and included in the signed map; the pingback's a_id comes from preferences
     * instead.
     */
    private int appId;
    private int platform;
    private int clientId;
    private int regionSwitch;
    private int msgSwitch;
    private int ppMsgSwitch;

    private String version;
    private boolean pushEnabled;
    private boolean sysMsgEnabled;
    private boolean dualChannel;
    private String appPackage;

    private String channelName;
    private String channelId;

    private String pushAppName;
    private MessageReceiver pushReceiver;

    /**
     * ppMsgSwitch starts at -1 rather than 0 and reaches the request as pp_msg_sw through
     * StringUtils2.intOrDefault. deviceSecret, extraPayload and session start as "", while the
     * other strings start as null. PushRegistrar wraps appKey, uid and osLanguage in
     * defaultIfEmpty but appends deviceId and version directly, so an unset one appears in the URL
     * as the text null.
     */
    public PushParams() {
        ppMsgSwitch = -1;
        deviceSecret = "";
        extraPayload = "";
        session = "";
        pushEnabled = false;
        dualChannel = false;
        sysMsgEnabled = false;
    }


    public void setPushReceiver(MessageReceiver receiver) {
        pushReceiver = receiver;
    }

    public MessageReceiver getPushReceiver() {
        return pushReceiver;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }


    public String getSecondaryKey() {
        return secondaryKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtraPayload() {
        return extraPayload;
    }

    public boolean isSysMsgEnabled() {
        return sysMsgEnabled;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPpMsgSwitch() {
        return ppMsgSwitch;
    }

    public String getQuid() {
        return quid;
    }

    public int getRegionSwitch() {
        return regionSwitch;
    }

    public boolean isDualChannel() {
        return dualChannel;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public String getUid() {
        return uid;
    }

    public void setSysMsgEnabled(boolean sysMsgEnabled) {
        this.sysMsgEnabled = sysMsgEnabled;
    }

    public int getAppId() {
        return appId;
    }

    public void setPushAppName(String pushAppName) {
        this.pushAppName = pushAppName;
    }

    public String getPushAppName() {
        return pushAppName;
    }

    public void setSecondaryKey(String secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getClientId() {
        return clientId;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public void setSignSecret(String signSecret) {
        this.signSecret = signSecret;
    }

    public int getMsgSwitch() {
        return msgSwitch;
    }

    public String getSession() {
        return session;
    }

    public void setMsgSwitch(int i) {
        this.msgSwitch = i;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRegionSwitch(int i) {
        this.regionSwitch = i;
    }

    public void setSession(String s) {
        this.session = s;
    }

    public void setAppId(int appid) {
        this.appId = appid;
    }
}
