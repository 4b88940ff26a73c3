package org.velreren.video.module;

import com.iqiyi.passportsdk.PassportExtraModule;

import org.velreren.video.module.v2.IModuleProvider;

/**
 * Provider returning PassportExtraModule.get(); the requested name is ignored.
 */
final class ModuleRegisterpassport_extra$1 implements IModuleProvider {
    @Override
    public Object getModule(String str) {
        return PassportExtraModule.get();
    }
}
