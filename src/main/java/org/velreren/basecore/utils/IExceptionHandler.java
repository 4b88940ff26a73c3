/*
 * Declares an empty interface with no methods.
 */
package org.velreren.basecore.utils;

public interface IExceptionHandler {
}
