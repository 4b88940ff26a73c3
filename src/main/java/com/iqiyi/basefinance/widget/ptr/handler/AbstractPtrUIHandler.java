/*
 * Base handler that keeps the frame and indicator from onUISetup in protected fields for
 * subclasses, sends every onUIEvent name to an empty logEvent hook, and leaves refresh-begin and
 * status callbacks to subclasses.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

public abstract class AbstractPtrUIHandler
	implements PtrUIHandler
{
	protected com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2 frame;

	protected PtrIndicator2 indicator;

	public void onUISetup(com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2 frame, PtrIndicator2 indicator)
	{
		this.frame = frame;
		this.indicator = indicator;
	}

	public void onUIEvent(String event, int flag)
	{
		logEvent(event);
	}

	public void logEvent(String event) {}

	public void onUIReset() {}

	public void onUIRefreshComplete() {}
}
