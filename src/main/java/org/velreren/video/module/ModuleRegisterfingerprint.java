/*
 * Registers the fingerprint module under the key "fingerprint". It maps that key to the single
 * given process name in ModuleCenter, registers it with the v2 ModuleManager only inside that
 * process, and registers it with the icommunication ModuleManager in every process.
 */
package org.velreren.video.module;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.IModuleProvider;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * 模块注册方法
 */
public class ModuleRegisterfingerprint {
	
	public static void registerFingerprint(Context context, String processName) {
		List<String> processes = Arrays.asList(new String[]{processName});
		ModuleCenter.getInstance().initModuleProcessMap("fingerprint", processes);
		// With processName "a" and current process "b", this registration is skipped but the next
		// one still runs.
		if (processes.contains(ModuleManager.getCurrentProcessName())) {
			ModuleManager.registerModule("fingerprint", com.velreren.security.fingerprint.FingerPrintModule.getInstance());
		}
		org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("fingerprint", com.velreren.security.fingerprint.FingerPrintModule.getInstance());
	}

	/**
	 * Returns FingerPrintModule.getInstance() for any key passed.
	 */
	static final class FingerprintModuleProvider implements IModuleProvider {
		@Override
		public Object getModule(String key) {
			return FingerPrintModule.getInstance();
		}
	}
}
