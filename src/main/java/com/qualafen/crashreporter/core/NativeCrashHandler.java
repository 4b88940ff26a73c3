/*
 * A deprecated, lazily created singleton whose only behavior is passing last-crash-file lookups to
 * XCrashWrapper with the argument false.
 */
package com.qualafen.crashreporter.core;

public class NativeCrashHandler {
	private static NativeCrashHandler instance = null;

	private NativeCrashHandler() {

	}

	@Deprecated
	public synchronized static NativeCrashHandler getInstance() {
		if(instance == null) {
			instance = new NativeCrashHandler();
		}
		
		return instance;
	}

	@Deprecated
	public String getLastCrashFileName() {
		return XCrashWrapper.getInstance().getLastCrashFileName(false);
	}
}
