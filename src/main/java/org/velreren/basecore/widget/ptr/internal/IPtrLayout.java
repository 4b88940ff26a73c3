/*
 * Declares an interface with no methods, so it imposes no contract.
 */
package org.velreren.basecore.widget.ptr.internal;

public interface IPtrLayout {
}
