/*
 * Supplies the retrieval protocol; each call returns a new PassportProtocol.
 */
package com.cmcc.tuibida.phonenumber;

public class DefaultProtocolFactory implements ProtocolFactory {

	@Override
	public NumberProtocol create() {
		return new PassportProtocol();
	}
}
