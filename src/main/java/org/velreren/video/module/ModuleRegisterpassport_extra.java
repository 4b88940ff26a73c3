/*
 * Registers PassportExtraModule.get() under "passport_extra". The process name is recorded as the
 * key's only process in ModuleCenter, the v2 ModuleManager registration happens only when the
 * current process matches it, and the icommunication ModuleManager registration happens every
 * time.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportExtraModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.IModuleProvider;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * 模块注册方法
 */
public class ModuleRegisterpassport_extra {
	
	public static void registerPassportExtra(Context context, String processName) {
		List<String> processes = Arrays.asList(new String[]{processName});
		ModuleCenter.getInstance().initModuleProcessMap("passport_extra", processes);
		if (processes.contains(ModuleManager.getCurrentProcessName())) {
			ModuleManager.registerModule("passport_extra", com.iqiyi.passportsdk.PassportExtraModule.get());
		}
		org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("passport_extra", com.iqiyi.passportsdk.PassportExtraModule.get());
	}

	/**
	 * Returns PassportExtraModule.get() whatever key is requested.
	 */
	static final class PassportExtraModuleProvider implements IModuleProvider {
		@Override
		public Object getModule(String key) {
			return PassportExtraModule.get();
		}
	}
}
