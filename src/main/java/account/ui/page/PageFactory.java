/*
 * Maps page ids to UiPage classes and builds a new fragment for an id on request, stamping it with
 * that id. Registrations last until clearPages, and registering the same id again replaces the
 * earlier class.
 */
package account.ui.page;

import android.app.Activity;
import android.support.v4.app.Fragment;

import app.util.ExceptionLogger;

import java.util.LinkedHashMap;

/**
 * Passport页面创建工厂
 * 
 */
public class PageFactory {
	// 页面- id -- class map
	private LinkedHashMap<Integer, Class<? extends UiPage>> pageClasses = new LinkedHashMap<Integer, Class<? extends UiPage>>();
	// activity
	private Activity activity = null;
	
	public PageFactory(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 根据pageId创建已注册的页面，未注册或创建失败时返回null
	 */
	public UiPageFragment createPage(int pageId) {
		UiPageFragment page = null;
		Class<? extends UiPage> pageClazz = pageClasses.get(pageId);
		if (pageClazz != null) {
			try {
				// Fragment.instantiate needs a public no-argument constructor, and the cast
				// requires the registered class to extend UiPageFragment.
				page = (UiPageFragment) Fragment.instantiate(activity, pageClazz.getName());
			} catch (Fragment.InstantiationException e) {
				ExceptionLogger.logException(e);
				return null;
			}
		}
		if (page != null) {
			page.setPageId(pageId);
		}
		return page;
	}
	
	public void registerPage(int pageId, Class<? extends UiPage> clazz) {
		pageClasses.put(pageId, clazz);
	}
	
	public void clearPages(){
		pageClasses.clear();
	}
	
}
