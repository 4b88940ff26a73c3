/*
 * Adapts the two host bridge interfaces to the SDK's UserAccount and DeviceInfo types and stores
 * them on an SdkConfig.Builder, which build() turns into the SdkConfig. Each adapter method
 * forwards exactly one call to its bridge, often to a bridge method of a different name, so the
 * pairing in this file decides what the SDK receives.
 */
package lib.base.plus.core.config;

import android.app.Activity;
import android.content.Context;

import app.passport.api.PassportInfoProvider;
import app.passport.api.PassportProvider;
import app.sdk.SdkConfig;
import app.sdk.api.DeviceInfo;
import app.sdk.api.UserAccount;
import app.sdk.launch.LaunchOptions;

/**
 * Collects the host's bridges for the finance SDK and turns them into its SdkConfig: the account
 * bridge becomes the UserAccount that app.payinfo.PayBaseInfoUtils reads, the info bridge the
 * DeviceInfo that app.payinfo.PayPingbackInfoUtils reads. Each getter is matched to the
 * PayBaseInfoUtils / PayPingbackInfoUtils method (and its log name) that reads it.
 */
public class PlusConfigBuilder {

    /**
     * Collects the adapters: each addBridge overload sets one slot on it, and build() returns what
     * it holds at that moment.
     */
    private final SdkConfig.Builder builder = new SdkConfig.Builder();

    /**
     * The adapter keeps the bridge itself and calls it on every request, so the SDK always sees
     * the bridge's current state rather than a snapshot.
     */
    public PlusConfigBuilder addBridge(PassportProvider bridge) {
        builder.setAccount(new Account(bridge));
        return this;
    }

    /**
     * Same pattern for the info bridge; returning this lets both overloads be chained before
     * build().
     */
    public PlusConfigBuilder addBridge(PassportInfoProvider bridge) {
        builder.setDeviceInfo(new Info(bridge));
        return this;
    }

    public SdkConfig build() {
        return builder.build();
    }

    /**
     * A pure forwarder with no state beyond the bridge and no caching or null handling, so the
     * bridge's nulls and exceptions reach the SDK unchanged.
     */
    private static final class Account implements UserAccount {
        private final PassportProvider bridge;

        Account(PassportProvider bridge) {
            this.bridge = bridge;
        }

        @Override
        public boolean isLoggedIn() {
            return bridge.isLogin();
        }

        // PayBaseInfoUtils.bindPhone
        @Override
        public void login(Activity activity) {
            bridge.bindPhone(activity);
        }

        @Override
        public void login(Activity activity, boolean hideLocal) {
            // The two-argument login goes to loginUser and passes hideLocal through, while the
            // one-argument login above goes to bindPhone.
            bridge.loginUser(activity, hideLocal);
        }

        @Override
        public void launch(Context context, LaunchOptions options) {
            bridge.openPage(context, options);
        }

        // PayBaseInfoUtils.logout ("changePhone failed")
        @Override
        public void logout(Activity activity) {
            bridge.changePhone(activity);
        }

        // PayBaseInfoUtils.toRegisterPage
        @Override
        public void bind(Context context, String sessionId, String fromApi) {
            bridge.toRegisterPage(context, sessionId, fromApi);
        }

        @Override
        public String getUserName() {
            return bridge.getUserName();
        }

        // PayBaseInfoUtils.getUserCookie
        @Override
        public String getNickname() {
            // Returns the same user token as getChannel below.
            return bridge.getUserToken();
        }

        // PayBaseInfoUtils.getAppVersion and getUserSign
        @Override
        public String getUid() {
            // The SDK receives the bridge's app version as its uid.
            return bridge.getAppVersion();
        }

        // PayBaseInfoUtils.getUserId
        @Override
        public String getSessionId() {
            // The session id slot is filled with the bridge's user id.
            return bridge.getUserId();
        }

        @Override
        public String getUserIcon() {
            return bridge.getUserIcon();
        }

        @Override
        public String getUserPhone() {
            return bridge.getUserPhone();
        }

        @Override
        public String getDfp() {
            return bridge.getDfp();
        }

        @Override
        public String getPtid() {
            return bridge.getPtid();
        }

        @Override
        public boolean isDebug() {
            return bridge.isDebug();
        }

        // PayBaseInfoUtils.getUserType
        @Override
        public int getLoginType() {
            // Parses the bridge's string, so "2" gives 2. A null or non-numeric user type throws
            // NumberFormatException to whoever in the SDK asked.
            return Integer.parseInt(bridge.getUserType());
        }

        @Override
        public String getAgentType() {
            return bridge.getAgentType();
        }

        // PayBaseInfoUtils.getUserAgent
        @Override
        public String getAvatarUrl() {
            // The bridge's device id is handed over as the avatar URL.
            return bridge.getDeviceId();
        }

        // PayBaseInfoUtils.getClientType and getDeviceToken
        @Override
        public String getAppKey() {
            // The client type fills the app key slot.
            return bridge.getClientType();
        }

        // PayBaseInfoUtils.getUserSecret
        @Override
        public String getSecret() {
            // The bridge's public key fills the secret slot.
            return bridge.getPublicKey();
        }

        // PayBaseInfoUtils.getUserToken
        @Override
        public String getChannel() {
            // The same token as getNickname, so these two getters always return equal values.
            return bridge.getUserToken();
        }
    }

    /**
     * Forwards each DeviceInfo getter to one PassportInfoProvider getter; like Account, it stores
     * only the bridge.
     */
    private static final class Info implements DeviceInfo {
        private final PassportInfoProvider bridge;

        Info(PassportInfoProvider bridge) {
            this.bridge = bridge;
        }

        // PayPingbackInfoUtils.getPlatformId ("getP1")
        @Override
        public String getPlatform() {
            // The product id is returned as the platform.
            return bridge.getProductId();
        }

        // PayPingbackInfoUtils.getMode
        @Override
        public String getVersion() {
            return bridge.getMode();
        }

        // PayPingbackInfoUtils.getHuid ("getHu")
        @Override
        public String getDeviceId() {
            // The bridge's pay types fill the device id slot.
            return bridge.getPayTypes();
        }

        // PayPingbackInfoUtils.getBiqid
        @Override
        public String getImei() {
            return bridge.getExtraParams();
        }

        // PayPingbackInfoUtils.getIdV2
        @Override
        public String getMacAddress() {
            // The lifecycle id is returned as the MAC address.
            return bridge.getLifecycleId();
        }

        @Override
        public String getKey() {
            return bridge.getKey();
        }

        // PayPingbackInfoUtils.getIqid
        @Override
        public String getOsVersion() {
            // The extra info fills the OS version slot.
            return bridge.getExtraInfo();
        }

        // PayPingbackInfoUtils.getDeviceInfo ("getDe")
        @Override
        public String getModel() {
            return bridge.getDeviceModel();
        }
    }
}
