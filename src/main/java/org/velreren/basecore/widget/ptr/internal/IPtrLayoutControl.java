/*
 * Declares an interface with no methods, usable only as a marker type.
 */
package org.velreren.basecore.widget.ptr.internal;

public interface IPtrLayoutControl {
}
