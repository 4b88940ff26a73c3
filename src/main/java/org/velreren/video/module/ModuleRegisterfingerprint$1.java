package org.velreren.video.module;

import com.velreren.security.fingerprint.FingerPrintModule;

import org.velreren.video.module.v2.IModuleProvider;

/**
 * Provider returning FingerPrintModule.getInstance(); the requested name is ignored.
 */
final class ModuleRegisterfingerprint$1 implements IModuleProvider {
    @Override
    public Object getModule(String str) {
        return FingerPrintModule.getInstance();
    }
}
