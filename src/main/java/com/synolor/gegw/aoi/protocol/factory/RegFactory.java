/*
 * Builds REG messages from an account and an APN with the next shared sequence number.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.REG;

public class RegFactory extends BaseFactory {
	public static REG getClientToAoiDNS(String acc, String apn) {
		return new REG(acc, getM_SEQ(), apn);
	}
}
