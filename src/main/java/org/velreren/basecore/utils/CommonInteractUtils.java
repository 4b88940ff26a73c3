/*
 * Hands reported exceptions to one static ICommonInteract handler; while no handler is held,
 * reportException does nothing and the report is dropped.
 */
package org.velreren.basecore.utils;

public class CommonInteractUtils {
	public interface ICommonInteract {
		void onException(Throwable throwable, String desc, String component, String exception, String url);

	}
	private static ICommonInteract interact ;

	public static void reportException(Throwable ex, String exceptionkey, String desc, String exception, String url) {

		if (interact != null) {
			interact.onException(ex, exceptionkey, desc, exception, url);
		}
	}

}
