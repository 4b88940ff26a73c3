/*
 * Fragment carrying the integer id that navigators and UiPageStack use to match pages, plus a key
 * hook returning false so the navigator handles keys by default.
 */
package account.ui.page;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Ui界面的基础Fragment
 */
public class UiPage extends Fragment {
	
	private int pageId;
	
	/** 获取页面的id */
	public int getPageId() {
		return pageId;
	}
	
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	/**
	 * 由页面导航器在按键时调用
	 * 
	 * @return 是否处理按键事件，false = 由导航器继续处理，true = 已完成处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
