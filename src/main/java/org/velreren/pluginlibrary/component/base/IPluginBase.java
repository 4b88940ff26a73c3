/*
 * Declares an interface with no methods, placing no demands on implementers.
 */
package org.velreren.pluginlibrary.component.base;

public interface IPluginBase {
}
