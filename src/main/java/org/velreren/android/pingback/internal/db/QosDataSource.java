/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package org.velreren.android.pingback.internal.db;

public interface QosDataSource {
}
