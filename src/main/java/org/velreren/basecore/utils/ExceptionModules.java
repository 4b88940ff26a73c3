/*
 * Declares the ExceptionModules class, which holds no fields or methods.
 */
package org.velreren.basecore.utils;

public class ExceptionModules {
}
