/*
 * A RelativeLayout that is also a PtrUIHandler. It stores the frame and indicator from onUISetup
 * in protected fields, sends each event name to an empty logEvent hook, and gives reset, status
 * and refresh-begin empty bodies, leaving onUIRefreshComplete to subclasses.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2.PtrStatus;

public abstract class PtrUIHandlerView extends RelativeLayout
	implements PtrUIHandler
{

    /**
     * Only the three-argument constructor exists, so subclasses must pass context, attributes and
     * style together.
     */
    public PtrUIHandlerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
	public void onUISetup(com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2 frame, PtrIndicator2 indicator)
    {
        this.frame = frame;
        this.indicator = indicator;
    }

    @Override
	public void onUIEvent(String event, int flag)
    {
    	logEvent(event);
    }

	public void logEvent(String event) {}

    @Override
	public void onUIReset()
    {
    }
    
	public void onUIStatusChanged(boolean finished, PtrStatus state)
    {
    }

	public void onUIRefreshBegin() {}
    
    protected com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2 frame;
    
    protected PtrIndicator2 indicator;
}
