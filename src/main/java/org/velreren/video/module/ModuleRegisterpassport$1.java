package org.velreren.video.module;

import com.iqiyi.passportsdk.PassportModule;

import org.velreren.video.module.v2.IModuleProvider;

/**
 * Provider returning PassportModule.get(); the requested name is ignored.
 */
final class ModuleRegisterpassport$1 implements IModuleProvider {
    @Override
    public Object getModule(String str) {
        return PassportModule.get();
    }
}
