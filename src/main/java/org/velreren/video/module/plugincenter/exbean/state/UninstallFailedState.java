/*
 * Subclass of UninstalledState that reports its own fixed state name.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class UninstallFailedState extends UninstalledState {

	 @Override
	 public String getName() {
	    return "UninstallFailedState";
	}

}
