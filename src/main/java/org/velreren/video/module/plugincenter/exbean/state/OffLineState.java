/*
 * Plugin state whose getName override returns a fixed OfflineState label.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class OffLineState extends BasePluginState{

	@Override
	public String getName() {
		return "OfflineState";
	}
}
