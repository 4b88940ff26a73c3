/*
 * Fans the layout's callbacks out to one refresh handler, one load-more handler and any number of
 * extra handlers. For reset, completion and status changes, the indicator's pull direction picks
 * which of the first two is called. For refresh start and events, the frame's status picks it. The
 * extra handlers then get every callback. Every dispatch returns early while the holder has no
 * indicator. onUIEvent is latched, so only the first event after a completed refresh is passed on,
 * and onUIRefreshComplete reopens the latch.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2.PtrStatus;

public class PtrUIHandlerHolder extends AbstractPtrUIHandler
{
	private PtrUIHandler loadMoreHandler;

	private PtrUIHandler refreshHandler;

	public PtrUIHandlerHolder()
	{
		this.eventDispatched = false;
	}

	/**
	 * Each handler gets the frame and indicator the holder has at this moment, and the inherited
	 * onUISetup does not pass them on later, so a handler added before the holder is set up is
	 * passed nulls. The list is created on first use.
	 */
	public void addHandler(PtrUIHandler handler)
	{
		if (this.handlers == null)
			this.handlers = new ArrayList();
		this.handlers.add(handler);
		handler.onUISetup(this.frame, this.indicator);
	}

	public void setLoadMoreHandler(PtrUIHandler handler)
	{
		this.loadMoreHandler = handler;
		if (this.loadMoreHandler != null)
			this.loadMoreHandler.onUISetup(this.frame, this.indicator);
	}

	public void setRefreshHandler(PtrUIHandler handler)
	{
		this.refreshHandler = handler;
		if (this.refreshHandler != null)
			this.refreshHandler.onUISetup(this.frame, this.indicator);
	}

	public void onUIRefreshComplete()
	{
		if (this.indicator == null)
			return;
		// Reopens the onUIEvent latch so the next cycle's first event is delivered.
		this.eventDispatched = false;
		if ((this.indicator.isPullingDown()) && (this.refreshHandler != null))
			this.refreshHandler.onUIRefreshComplete();
		else if ((this.indicator.isPullingUp()) || (this.frame.isPreparing))
		{
			if (this.loadMoreHandler != null)
				this.loadMoreHandler.onUIRefreshComplete();
		}
		if (this.handlers != null)
		{
			Iterator iter = this.handlers.iterator();
			while (iter.hasNext())
				((PtrUIHandler)iter.next()).onUIRefreshComplete();
		}
	}

	public void onUIRefreshBegin()
	{
		if (this.indicator == null)
			return;
		if (this.frame.getStatus() == PtrStatus.PTR_STATUS_REFRESHING)
		{
			if (this.refreshHandler != null)
				this.refreshHandler.onUIRefreshBegin();
		}
		else if ((this.frame.getStatus() == PtrStatus.PTR_STATUS_LOADING) && (this.loadMoreHandler != null))
			this.loadMoreHandler.onUIRefreshBegin();
		if (this.handlers != null)
		{
			Iterator iter = this.handlers.iterator();
			while (iter.hasNext())
				((PtrUIHandler)iter.next()).onUIRefreshBegin();
		}
	}

	public void onUIReset()
	{
		if (this.indicator == null)
			return;
		if ((this.indicator.isPullingDown()) && (this.refreshHandler != null))
			this.refreshHandler.onUIReset();
		else if ((this.indicator.isPullingUp()) || (this.frame.isPreparing))
		{
			if (this.loadMoreHandler != null)
				this.loadMoreHandler.onUIReset();
		}
		if (this.handlers != null)
		{
			Iterator iter = this.handlers.iterator();
			while (iter.hasNext())
				((PtrUIHandler)iter.next()).onUIReset();
		}
	}

	public void onUIEvent(String event, int params)
	{
		super.onUIEvent(event, params);
		// The base call above logs every event, even the ones this latch then drops; e.g. three
		// events in one cycle are logged three times but reach handlers once.
		if ((this.indicator == null) || (this.eventDispatched))
			return;
		this.eventDispatched = true;
		if (this.frame.getStatus() == PtrStatus.PTR_STATUS_REFRESHING)
		{
			if (this.refreshHandler != null)
				this.refreshHandler.onUIEvent(event, params);
		}
		else if ((this.frame.getStatus() == PtrStatus.PTR_STATUS_LOADING) && (this.loadMoreHandler != null))
			this.loadMoreHandler.onUIEvent(event, params);
		if (this.handlers != null)
		{
			Iterator iter = this.handlers.iterator();
			while (iter.hasNext())
				((PtrUIHandler)iter.next()).onUIEvent(event, params);
		}
	}

	public void onUIStatusChanged(boolean finished, PtrStatus state)
	{
		if (this.indicator == null)
			return;
		if ((this.indicator.isPullingDown()) && (this.refreshHandler != null))
			this.refreshHandler.onUIStatusChanged(finished, state);
		else if ((this.indicator.isPullingUp()) && (this.loadMoreHandler != null))
			this.loadMoreHandler.onUIStatusChanged(finished, state);
		if (this.handlers != null)
		{
			Iterator iter = this.handlers.iterator();
			while (iter.hasNext())
				((PtrUIHandler)iter.next()).onUIStatusChanged(finished, state);
		}
	}

	private List<PtrUIHandler> handlers;

	private boolean eventDispatched;
}
