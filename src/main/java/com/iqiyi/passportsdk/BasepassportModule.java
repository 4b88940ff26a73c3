package com.iqiyi.passportsdk;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Base of the "passport" module: it is reached as IPassportApiV2 through the v2 ModuleManager,
 * and as an ICommunication under the module name. PassportModule serves the PassportExBean
 * actions itself; other beans get BaseCommunication's empty answers.
 */
public abstract class BasepassportModule extends BaseCommunication<ModuleBean> implements IPassportApiV2 {

    @Override
    public String getModuleName() {
        return "passport";
    }
}
