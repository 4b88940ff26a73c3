/*
 * Contract through which the pull-to-refresh layout gives a handler its frame and indicator, then
 * reports events, resets, refresh start and end, and status changes.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

public interface PtrUIHandler
{
	void onUISetup(com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2 frame, PtrIndicator2 indicator);

	void onUIEvent(String event, int flag);

	void onUIReset();

	void onUIRefreshComplete();

	void onUIRefreshBegin();

	void onUIStatusChanged(boolean finished, com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2.PtrStatus status);
}
