/*
 * Declares an interface with no methods; implementers need provide nothing.
 */
package org.velreren.basecore.apm;

public interface IMHandler {
}
