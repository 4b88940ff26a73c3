package app.pingback;

/**
 * The fixed fields every pay pingback carries (PayPingback supplies them).
 */
public interface PingbackInfo {
    String getBiqid();

    String getBstp();

    String getDeviceType();

    String getHu();

    String getIqid();

    String getMkey();

    String getMod();

    String getPassportUser();

    String getPlatform();

    String getPru();

    String getQyidV2();

    String getRandomNumber();

    String getSendTime();

    String getUserId();

    String getUaModel();

    String getVersion();
}
