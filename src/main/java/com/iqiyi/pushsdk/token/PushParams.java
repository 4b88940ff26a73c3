/*
 * Holds the configuration and device values that the token upload and push switch requests read
 * through getters. buildUploadUrl also writes the quid back through setQuid. Each field is a plain
 * bean property with no checks. Defaults are Java's, except pp_msg_sw, which starts at -1, and the
 * three host strings, which start empty; the two channel flags are set to false explicitly.
 */
package com.iqiyi.pushsdk.token;

public class PushParams {
    /**
     * Sent as the key parameter of the upload request and included in its signature.
     */
    private String key;
    private int platform;               //平台类型
    /**
     * An int, sent as clientId in the upload request.
     */
    private int client_id;              //app 类型
    /**
     * os_ver and ua are not what the upload sends; its os_v and ua come from android.os.Build.
     */
    private String os_ver;              //操作系统的版本
    private String os_lan;              //手机使用的语言
    private String ua;                  //设备终端型号
    /**
     * Sent as app_id in both the upload and the switch request, and in both signatures.
     */
    private int app_id;                 //app 应用 id号
    private String app_ver;             //app 的版本
    /**
     * Sent as deviceId in both requests and appended with no fallback, so a null shows up as the
     * text null in the query.
     */
    private String device_id;           //设备id
    /**
     * Goes into both requests. The switch request pairs it with the caller's msg_sw value rather
     * than the one held here.
     */
    private int region_sw;              //接收个推地域消息
    private int msg_sw;                 //接收个推消息软开关
    /**
     * Starts at -1, so an instance where it was never set still differs from one set to 0.
     */
    private int pp_msg_sw = -1;               //接收个性化消息软开关
    /**
     * Appended to the sign input as the final part; sign logs *** in its place, and it never goes
     * into a URL.
     */
    private String token_sign_key;     //token签名 key

    /**
     * Vendor channel ids, keys and secrets are kept as plain strings with matching getters and
     * setters; nothing here validates them.
     */
    private String app_xiaomi_id;//小米的appid
    //以下是小米推送用到的
    private String app_xiaomi_key;    //小米推送用到的appkey
    //以下是oppo推送用到的--------
    private String app_oppo_id;//oppo的appid
    private String app_oppo_key;    //oppo的appkey
    private String app_oppo_secret;    //oppo的appsecret
    /**
     * Sent as uid in the upload request and included in its signature.
     */
    private String uid;                           //用户登录id
    /**
     * These host strings start as "", so their getters return an empty string rather than null
     * until set.
     */
    private String connectorHost = "";
    private String apiHost = "";
    private String historyHost = "";
    private String business;
    /**
     * Null until set. buildUploadUrl overwrites it with the decoded token when pushApp is "1", and
     * reads it as the fallback quid otherwise.
     */
    private String quid;
    //以下是vivo推送用到的--------
    private String app_vivo_id;//vivo的app_id
    private String app_vivo_key;    //vivo的app_key
    private String app_vivo_secret;    //vivo的app_secret

    /**
     * Both channel flags start false; only get and set are defined for them here.
     */
    private boolean push_default_qiyi_channel = false;
    private boolean start_pec_channel = false;//是否默认选择pec通道
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getApp_xiaomi_id() {
        return app_xiaomi_id;
    }

    public void setApp_xiaomi_id(String app_xiaomi_id) {
        this.app_xiaomi_id = app_xiaomi_id;
    }
    public String getApp_xiaomi_key() {
        return app_xiaomi_key;
    }

    public void setApp_xiaomi_key(String app_xiaomi_key) {
        this.app_xiaomi_key = app_xiaomi_key;
    }
    public String getApp_oppo_id() {
        return app_oppo_id;
    }

    public void setApp_oppo_id(String app_oppo_id) {
        this.app_oppo_id = app_oppo_id;
    }

    public String getApp_oppo_key() {
        return app_oppo_key;
    }

    public void setApp_oppo_key(String app_oppo_key) {
        this.app_oppo_key = app_oppo_key;
    }

    public String getApp_oppo_secret() {
        return app_oppo_secret;
    }

    public void setApp_oppo_secret(String app_oppo_secret) {
        this.app_oppo_secret = app_oppo_secret;
    }


    public String getConnectorHost() {
        return connectorHost;
    }

    public void setConnectorHost(String connectorHost) {
        this.connectorHost = connectorHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getHistoryHost() {
        return historyHost;
    }

    public void setHistoryHost(String historyHost) {
        this.historyHost = historyHost;
    }

    public String getApp_vivo_id() {
        return app_vivo_id;
    }

    public void setApp_vivo_id(String app_vivo_id) {
        this.app_vivo_id = app_vivo_id;
    }

    public String getApp_vivo_key() {
        return app_vivo_key;
    }

    public void setApp_vivo_key(String app_vivo_key) {
        this.app_vivo_key = app_vivo_key;
    }

    public String getApp_vivo_secret() {
        return app_vivo_secret;
    }

    public void setApp_vivo_secret(String app_vivo_secret) {
        this.app_vivo_secret = app_vivo_secret;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public String getOs_lan() {
        return os_lan;
    }

    public void setOs_lan(String os_lan) {
        this.os_lan = os_lan;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getRegion_sw() {
        return region_sw;
    }

    public void setRegion_sw(int region_sw) {
        this.region_sw = region_sw;
    }

    public int getMsg_sw() {
        return msg_sw;
    }

    public void setMsg_sw(int msg_sw) {
        this.msg_sw = msg_sw;
    }

    /**
     * Returns -1 for an instance where setPp_msg_sw was never called.
     */
    public int getPp_msg_sw() {
        return pp_msg_sw;
    }

    public void setPp_msg_sw(int pp_msg_sw) {
        this.pp_msg_sw = pp_msg_sw;
    }

    /**
     * May return null. buildUploadUrl replaces an empty or null result with "" before use.
     */
    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getToken_sign_key() {
        return token_sign_key;
    }

    public void setToken_sign_key(String token_sign_key) {
        this.token_sign_key = token_sign_key;
    }
    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }
    public boolean getPush_default_qiyi_channel() {
        return push_default_qiyi_channel;
    }
    public void setPush_default_qiyi_channel(boolean push_default_qiyi_channel) {
        this.push_default_qiyi_channel = push_default_qiyi_channel;
    }
    public boolean getStart_pec_channel() {
        return start_pec_channel;
    }
    public void setStart_pec_channel(boolean start_pec_channel) {
        this.start_pec_channel = start_pec_channel;
    }
}
