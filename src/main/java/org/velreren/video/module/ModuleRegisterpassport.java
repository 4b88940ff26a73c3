/*
 * Registers PassportModule.get() under the key "passport". The given process name becomes that
 * key's one-entry process list in ModuleCenter; the v2 ModuleManager gets the module only when the
 * current process is in that list, while the icommunication ModuleManager always gets it.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.IModuleProvider;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * 模块注册方法
 */
public class ModuleRegisterpassport {
	
	public static void registerPassport(Context context, String processName) {
		List<String> processes = Arrays.asList(new String[]{processName});
		ModuleCenter.getInstance().initModuleProcessMap("passport", processes);
		if (processes.contains(ModuleManager.getCurrentProcessName())) {
			ModuleManager.registerModule("passport", com.iqiyi.passportsdk.PassportModule.get());
		}
		org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("passport", com.iqiyi.passportsdk.PassportModule.get());
	}

	/**
	 * Ignores the key and always returns PassportModule.get().
	 */
	static final class PassportModuleProvider implements IModuleProvider {
		@Override
		public Object getModule(String key) {
			return PassportModule.get();
		}
	}
}
