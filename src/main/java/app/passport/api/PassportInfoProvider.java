package app.passport.api;

/**
 * The device and pingback side that the host hands to the finance SDK (PassportInfoBridge
 * implements it).
 */
public interface PassportInfoProvider {
    String getMode();

    String getPayTypes();

    String getDeviceModel();

    String getKey();

    String getLifecycleId();

    String getProductId();

    String getExtraInfo();

    String getExtraParams();
}
