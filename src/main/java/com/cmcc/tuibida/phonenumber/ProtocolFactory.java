/*
 * Creates the protocol object that the agent uses for number retrieval.
 */
package com.cmcc.tuibida.phonenumber;

public interface ProtocolFactory {
	NumberProtocol create();
}
