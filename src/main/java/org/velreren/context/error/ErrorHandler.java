/*
 * Gives callers one static entry point that passes a caught Throwable on to
 * ExceptionUtils.logThrowable.
 */
package org.velreren.context.error;

import org.velreren.basecore.utils.ExceptionUtils;

public class ErrorHandler {

	public static void handle(final Throwable t) { 
		ExceptionUtils.logThrowable(t);
	}
}
