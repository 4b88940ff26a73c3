/*
 * Holds the state that all navigators share: the UiPageStack, a set of page ids used by
 * subclasses, a PageFactory of registered classes, the activity's support FragmentManager and the
 * container view. Subclasses implement page switching, popping, key handling and state save and
 * restore. The base class answers current-page queries, forwards activity results to the top page
 * and reports page switches to an optional listener.
 */
package account.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.HashSet;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

public abstract class PageNavigator {
	
	// 页面堆栈
	protected UiPageStack pageStack = new UiPageStack();
	/** 以回退栈方式添加的页面id */
	protected HashSet<Integer> pageIds = new HashSet<Integer>();
	
	// 用于创建页面
	protected PageFactory factory;
	/**
	 * 用于fragment的停靠&入栈出栈
	 */
	protected FragmentManager fragmentManager;
	/** 停靠的容器*/
	protected ViewGroup container;
	
	/** 切换页面时，通知外部 */
	public interface PageChangeListener {
		/**
		 * @param pageId 切换后的Id
		 */
		void onPageChanged(int pageId);
	}
	
	protected PageChangeListener listener;
	
	public PageNavigator(PUIPageActivity activity) {
		this.factory = new PageFactory(activity);
		this.fragmentManager = activity.getSupportFragmentManager();
	}
	
	public void setContainer(ViewGroup container) {
		this.container = container;
	}
	
	public void setListener(PageChangeListener listener){
		this.listener = listener;
	}
	
	public int getCurrentPageId() {
		UiPage peek = pageStack.peek();
		// -1 marks an empty stack; UiPageStack.peek returns null there instead of throwing.
		return peek != null ? peek.getPageId() : -1;
	}
	
	public void clearFactory(){
		factory.clearPages();
	}
	
	/** 注册Page <p>需要手动移除*/
	public void registerPage(int pageId,Class<? extends UiPage> pageClazz){
		factory.registerPage(pageId, pageClazz);
	}
	
	/**
	 * 根据pageId查找页面，这里会遍历页面堆栈
	 * @param pageId 待查找的页面ID
	 * @return {@link UiPage} or null
	 */
	public UiPage findPageById(int pageId) {
		// Scans from the bottom, so if ids repeat, the lowest match is returned.
		for (int i = 0; i < pageStack.size(); i++) {
			UiPage uiPage = pageStack.get(i);
			if (uiPage.getPageId() == pageId) {
				return uiPage;
			}
		}
		return null;
	}
	
	/** 显示一个页面
	 * @param pageId 待跳转到的页面ID
	 */
	public abstract void selectPage(int pageId);
	
	/**
	 * 弹出所有page
	 */
	public abstract void popAll();
	
	/** 显示一个页面 <p>
	 * targetId若已存在于堆栈中,则出栈到此页面
	 * 
	 * @param targetId 待显示的页面ID
	 */
	public abstract void showPage(int targetId, boolean popAll);
	
	/**
	 * 通知外部页面进行了切换
	 * @see #listener
	 * @see PageChangeListener
	 * @param pageId 切换后的最新的页面ID
	 */
	protected void notifyPageChanged(int pageId) {
		if (listener != null) {
			listener.onPageChanged(pageId);
		}
	}
	
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		UiPage fragment = pageStack.peek();
		if (fragment != null) {
			// Only the top page receives results, so a page that started an activity must still be
			// on top when the result arrives.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// 用于保存UI页面状态的Tag，传递的是个pageIds的数组
	protected static final String STATE_TAG = "STATE_TAG";
	/**
	 * STATE_TAG holds the stack's page ids from the bottom up; ADD_KEYS_TAG holds the pageIds set.
	 */
	protected static final String ADD_KEYS_TAG = "ADD_KEYS_TAG";
	/**
	 * Empty hook that subclasses call with the saved or restored arrays; override it to observe
	 * them.
	 */
	public void onStateChanged(String action,int[] activityPages,int[] keys){
		
	}
	
	/**
	 * 保存页面状态
	 * 保存之后，会利用{@link PageFactory}工厂重新创建对应的Fragment并添加
	 *  
	 * @param outState
	 */
	public abstract void saveState(Bundle outState);
	
	/**
	 * 恢复页面状态
	 * @param savedInstanceState
	 */
	public abstract void restoreState(Bundle savedInstanceState);
	
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
