/*
 * Declares an interface with no methods for a builder to implement.
 */
package org.velreren.basecore.widget.ultraviewpager;

public interface IUltraIndicatorBuilder {
}
