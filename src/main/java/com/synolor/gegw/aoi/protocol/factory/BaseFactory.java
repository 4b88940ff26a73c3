/*
 * Issues sequence numbers from a shared atomic counter, restarting at 1 once it reaches
 * Integer.MAX_VALUE.
 */
package com.synolor.gegw.aoi.protocol.factory;

import java.util.concurrent.atomic.AtomicInteger;

public class BaseFactory {
	public static AtomicInteger M_SEQ = new AtomicInteger(1);
	
	public static int getM_SEQ() {
		M_SEQ.compareAndSet(Integer.MAX_VALUE, 1);
		return M_SEQ.getAndIncrement();
	}
}
