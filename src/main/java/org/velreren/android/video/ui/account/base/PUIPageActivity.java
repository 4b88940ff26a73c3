/*
 * Base activity that hosts several pages inside one activity through a PageNavigator created in
 * onCreate. Subclasses register pages in initPages with addPage, attach a container, and switch
 * pages with showPage, showPageWithAnimation or switchPage, while extraData carries a value to the
 * page being shown. Key events go to the navigator first. getPageStyle controls state handling:
 * the default single style saves nothing and clears the page stack on recreation, and the multi
 * style saves and restores navigator state.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import account.ui.page.FragmentPageNavigator;
import account.ui.page.PageNavigator;
import account.ui.page.UiPage;
import account.ui.page.UiPageFragment;
import passport.login.LoginSession;

public class PUIPageActivity extends PBActivity implements PageNavigator.PageChangeListener{
	private PageNavigator pageNavigator = null;
	private Object extraData = null;
	
	/** 单页面和多个页面切换的Activity样式 */
	protected final int pageStyleSingle = 1;
	protected final int pageStyleMulti = 2;
	
	public void initPages()
	{
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
            
        // The navigator is built after PBActivity.onCreate, and pages are registered in initPages
        // before any saved state is applied.
        pageNavigator = createPageManager();
        pageNavigator.setListener(this);
        initPages();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }
	
	@Override
	protected void onDestroy() 
	{
		// The factory is cleared before super.onDestroy, then the field is set to null, so later
		// calls to the null-checked methods do nothing.
		pageNavigator.clearFactory();
		super.onDestroy();
		
		pageNavigator = null;
	}
	
	/**
	 * 恢复状态:单页面时清空页面栈,多页面时恢复页面状态
	 */
	private void restoreState(Bundle savedInstanceState) 
	{
		// Single style: a recreated activity starts with an empty page stack. Multi style:
		// saveState passes the bundle to the navigator's restoreState.
		if(getPageStyle() != pageStyleMulti)
		{
			popPage();
		}
		else
		{
			saveState(savedInstanceState);
		}
	}
	
	private boolean isSavedStateEnabled()
    {
        return getPageStyle() == pageStyleMulti;
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) 
    {
        // Pages see the result first, then the base class forwards it to LoginPageProxy.
        pageNavigator.dispatchActivityResult(requestcode, resultcode, data);
        super.onActivityResult(requestcode, resultcode, data);
    }

    
   	protected PageNavigator createPageManager() 
   	{
   		return FragmentPageNavigator.newInstance(this);
   	}

	/**
	 * 页面切换的监听
	 */
	@Override
	public void onPageChanged(int pageid) 
	{
	    
	}

	/**
	 * 具体处理按下.回退键的方法
	 */
	public void handleBackKey() 
	{
		// A synthetic back key-down: if the navigator does not consume it, the activity finishes;
		// with no navigator, nothing happens.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		if(pageNavigator != null)
		{
			if (!pageNavigator.onKeyDown(KeyEvent.KEYCODE_BACK, event)) 
			{
    			finish();
    	    }
		}
	}
	
    public void showPage(int pageid, Object data) 
    {
        if (pageNavigator != null) 
        {
			// Extra data is set before the page is selected, so it is already in place when the
			// new page reads getExtraData.
			setExtraData(data);
			pageNavigator.selectPage(pageid);
		}
    }
        
    public void showPageWithAnimation(int pageid,boolean isRight,Object data)
    {
        if (pageNavigator != null) 
        {
			setExtraData(data);
			pageNavigator.showPage(pageid,isRight);
		}
    }
    
    public void showPageDefault(int pageid, Object data)
    {
    	showPageWithAnimation(pageid, false, data);
    }
    
    // 切换界面,并关闭自动登录
    public void switchPage(int pageid)
    {
    	if (pageNavigator != null) 
    	{
    		// Auto login is turned off before switching, and extraData keeps its previous value.
    		LoginSession.getInstance().setAutoLogin(false);
			pageNavigator.selectPage(pageid);
		}
    }
    
    // 清空堆栈信息
    public void popPage() 
    {
        if (pageNavigator != null) {
            pageNavigator.popAll();
		}
    }
    
    // 获取当前界面id
    public int getCurrentPageIndex() 
    {
        // Returns 0 when there is no navigator.
        int result = 0;
        if (pageNavigator != null) {
            result = pageNavigator.getCurrentPageId();
        }
        return result;
    }
    
    public UiPageFragment getCurrentPage() {
        if (null == pageNavigator) 
        {
            return null;
        }
        UiPage page = pageNavigator.findPageById(getCurrentPageIndex());
        UiPageFragment fragment = null;
        // Returns null when the current page is not a UiPageFragment.
        if (page instanceof UiPageFragment) {
            fragment = (UiPageFragment) page;
        }
        return fragment;
    }
    
    /** 附着到容器中 */
    protected void attachView(ViewGroup container) 
    {
    	if (pageNavigator != null) 
    	{
    		pageNavigator.setContainer(container);
    	}
    }


    /** 把界面注册给manager */
    public void addPage(int pageId,Class<? extends UiPage> clazz) 
    {
		if(pageNavigator != null)
		{
			pageNavigator.registerPage(pageId, clazz);
		}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        // Only the multi style writes state; in single style neither the navigator's nor the
        // framework's state is saved.
        if(isSavedStateEnabled())
        {
        	if(pageNavigator != null)
        	{
        		pageNavigator.saveState(outState);
        	}
        	super.onSaveInstanceState(outState);
        }
    }

    public void saveState(Bundle state)
    {
        if(pageNavigator != null)
        {
        	// Loads navigator state from the given bundle; restoreState calls this on recreation
        	// in multi style.
        	pageNavigator.restoreState(state);
        }
    }

    protected int getPageStyle()
    {
        // Subclasses return pageStyleMulti to turn on state saving and restoring.
        return pageStyleSingle;
    }

    public Object getExtraData() 
    {
        return extraData;
    }
    
    public void setExtraData(Object data)
    {
    	 extraData = data;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (pageNavigator != null) 
        {
            // The navigator handles keys first, and the framework sees only those it does not
            // consume.
            return pageNavigator.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        return super.onKeyUp(keyCode, event);
    }
}
