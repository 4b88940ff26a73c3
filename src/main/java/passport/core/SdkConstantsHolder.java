/*
 * Singleton that supplies the SDK constants bean: resolveConstants prefers the bean from
 * client().sdkLogin() and otherwise returns a default PsdkContantsBean built once with the
 * instance.
 */
package passport.core;

import com.iqiyi.passportsdk.config.PsdkContantsBean;

public class SdkConstantsHolder {
    private static final SdkConstantsHolder INSTANCE = new SdkConstantsHolder();

    private PsdkContantsBean constants;

    private SdkConstantsHolder() {
        constants = new PsdkContantsBean();
    }

    public static SdkConstantsHolder getInstance() {
        return INSTANCE;
    }

    public PsdkContantsBean resolveConstants() {
        if (PassportApi2.client().sdkLogin().getPsdkContantsBean() != null) {
            return PassportApi2.client().sdkLogin().getPsdkContantsBean();
        }

        return constants;
    }
}
