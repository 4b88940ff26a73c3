/*
 * Declares an interface with no methods for implementers to provide.
 */
package org.velreren.basecore.reliance;

public interface IRelianceConverter {
}
