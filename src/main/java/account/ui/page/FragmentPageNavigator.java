/*
 * Implements PageNavigator with support fragments. UiPageStack mirrors the page order, while the
 * inherited pageIds set records pages pushed in keyed mode. selectPage and showPage either resume
 * the top page, unwind the stack to an existing page, or create a page through the factory and
 * push it. pushPage chooses between replacing the container or hiding the top and adding on the
 * back stack, and doFragmentTransaction runs the transaction and pushes onto pageStack. saveState
 * and restoreState carry the stack ids and pageIds through a Bundle.
 */
package account.ui.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.ExceptionLogger;
import app.util.PingbackSender;

import java.util.List;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

public class FragmentPageNavigator extends PageNavigator {
	
	public static FragmentPageNavigator newInstance(PUIPageActivity activity) {
		return new FragmentPageNavigator(activity);
	}
	
	public FragmentPageNavigator(PUIPageActivity activity) {
		super(activity);
	}
	
	@Override
	public void saveState(Bundle outState) {
		// Index 0 is the bottom of the stack, so restoreState pushes the ids back in the same
		// order.
		int[] stackPages = new int[pageStack.size()];
		for (int i = 0; i < pageStack.size(); i++) {
			stackPages[i] = pageStack.get(i).getPageId();
		}
		outState.putIntArray(STATE_TAG, stackPages);
		
		int[] pages = new int[pageIds.size()];
		int index = 0;
		// HashSet order is unspecified, which does not matter because pageIds is only used for
		// membership.
		for (Integer page : pageIds) {
			pages[index] = page;
			index++;
		}
		
		onStateChanged("saveState", stackPages, pages);
		outState.putIntArray(ADD_KEYS_TAG, pages);
	}
	
	@Override
	public void selectPage(int pageId) {
		UiPage current = pageStack.peek();
		// The same page is already on top and attached: it is only unhidden, with no transaction
		// and no change notification.
		if (current != null && current.getPageId() == pageId && current.isAdded()) {
			resumePage(current);
			return;
		}
		
		int pageIndex = pageStack.getPageIndex(pageId);
		if (pageIndex >= 0) {
			// 目标页面已在栈中：逐个出栈直到找到它，再重新入栈
			while (true) {
				// Forced pops remove every page above the target and then the target itself. The
				// target is pushed back unkeyed, so it leaves pageIds. Example: with stack
				// [A,B,C], selecting A pops C, B and A, then pushes A again.
				UiPage peek = popPage(true);
				// Null means the stack emptied or a pop failed; the loop then ends and a fresh
				// page is created below.
				if (peek == null) {
					break;
				} else if (peek.getPageId() == pageId) {
					pushPage(peek, false);
					notifyPageChanged(pageId);
					return;
				}
			}
		}
		
		// createPage returns null for an unregistered id; pushPage then pushes nothing, but the
		// listener is still notified.
		UiPage page = factory.createPage(pageId);
		pushPage(page, true);
		notifyPageChanged(pageId);
		
	}
	
	@Override
	public void popAll() {
		// 弹出回退栈中的所有条目
		int count = fragmentManager.getBackStackEntryCount();
		// The count is read once, so exactly that many FragmentManager entries are popped;
		// pageStack and pageIds are not touched.
		for (int i = 0; i < count; i++) {
			fragmentManager.popBackStackImmediate();
		}
	}
	
	@Override
	public void showPage(int pageId, boolean force) {
		UiPage current = pageStack.peek();
		if (current != null && current.getPageId() == pageId && current.isAdded()) {
			resumePage(current);
			return;
		}
		int pageIndex = pageStack.getPageIndex(pageId);
		if (pageIndex >= 0) {
			while (true) {
				// Unlike selectPage, the target stays in place: pages above it are force-popped
				// until it is on top, and then it is resumed.
				UiPage peek = pageStack.peek();
				if (peek == null) {
					break;
				} else if (peek.getPageId() == pageId) {
					resumePage(peek);
					notifyPageChanged(pageId);
					return;
				}
				
				if (popPage(true) == null){
					break;
				}
			}
		} else {
			int k = pageStack.size();
			// Without force, a top page whose id is in pageIds makes every iteration return null,
			// so nothing is removed.
			for (int i = 0; i < k; i++) {
				popPage(force);
			}
			if (force) {
				// With force, both collections are emptied even if a pop failed with
				// IllegalStateException.
				pageStack.clear();
				pageIds.clear();
			}
		}
		
		UiPage page = factory.createPage(pageId);
		pushPage(page, false);
		notifyPageChanged(pageId);
	}
	
	/**
	 * 一个很奇怪的逻辑: <br>
	 * --&gt; 如果栈顶的page的id存在于pageIds, 且不传入force <br>
	 * --&gt; 则无法移除, 返回null <br>
	 * --&gt; 除非传入force = true<br>
	 */
	private UiPage popPage(boolean force) {
		UiPage peek = pageStack.peek();
		if ((force || peek == null || !pageIds.contains(peek.getPageId()))
				&& pageStack.size() > 0) {
			UiPage page = null;
			try {
				page = pageStack.peek();
				// popBackStack is only queued. An IllegalStateException thrown here leaves
				// pageStack and pageIds unchanged.
				fragmentManager.popBackStack();
				pageStack.pop();
				if (page != null) {
					pageIds.remove(page.getPageId());
				}
			} catch (IllegalStateException e) {
				ExceptionLogger.logException("uipage", e);
				return null;
			}
			return page;
		}
		return null;
	}
	
	private void pushPage(UiPage uiPage, boolean keyed) {
		if (uiPage == null) {
			PingbackSender.abnormalPingback("","B1000","","","","","","");
			PassportLog.d("uipage","passport push uiPage  back stack failed ");
			return;
		}
		
		// Keyed push hides the current top and adds the new page with a back-stack entry, or
		// replaces the container when the stack is empty. In both cases the id is recorded in
		// pageIds.
		if (keyed) {
			if (pageStack.size() > 0) {
				doFragmentTransaction(pageStack.peek(), REMOVE, false);
				doFragmentTransaction(uiPage, ADD, true);
			} else {
				doFragmentTransaction(uiPage, FIRST, false);
			}
			pageIds.add(uiPage.getPageId());
		} else if (pageStack.peek() == null
				|| !pageIds.contains(pageStack.peek().getPageId())) {
			// A non-keyed push on top of an unkeyed page replaces the container with no back-stack
			// entry.
			doFragmentTransaction(uiPage, FIRST, false);
		} else {
			doFragmentTransaction(pageStack.peek(), REMOVE, false);
			doFragmentTransaction(uiPage, ADD, true);
		}
		resumePage(uiPage);
		
	}
	
	/**
	 * 页面显示相关操作
	 */
	private static final int FIRST = 0x01, ADD = 0x02, REPLACE = 0x03, REMOVE = 0x05, SHOW = 0x04;
	
	private void doFragmentTransaction(UiPage uiPage, int action, boolean addToBackStack) {
		// Without a container nothing happens, not even the pageStack push, so setContainer must
		// be called before pages are shown.
		if (uiPage == null || container == null) {
			return;
		}
		FragmentTransaction txn = fragmentManager.beginTransaction();
		switch (action) {
			case FIRST:
				// FIRST and ADD push onto pageStack here, which is why pushPage never pushes by
				// itself.
				txn.replace(container.getId(), uiPage);
				pageStack.push(uiPage);
				break;
			case SHOW:
				txn.show(uiPage);
				break;
			case ADD:
				txn.add(container.getId(), uiPage);
				pageStack.push(uiPage);
				break;
			case REPLACE:
				txn.remove(uiPage);
				pageStack.pop();
				break;
			case REMOVE:
				txn.hide(uiPage);
				break;
		}
		if (addToBackStack) {
			txn.addToBackStack(null);
		}
		// Allows commits after the activity has saved its state; such a transaction may then be
		// lost on restore.
		txn.commitAllowingStateLoss();
	}
	
	private void resumePage(UiPage uiPage) {
		if (uiPage == null) {
			return;
		}
		
		if (uiPage.isHidden()) {
			doFragmentTransaction(uiPage, SHOW, false);
		}
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Rebuilds pageStack from the bottom up, reusing fragments the FragmentManager already
		// restored with a matching id and creating the rest through the factory.
		int pageIds[] = savedInstanceState.getIntArray(STATE_TAG);
		int keyPages[] = savedInstanceState.getIntArray(ADD_KEYS_TAG);
		onStateChanged("restoreState", pageIds, keyPages);
		if (pageIds == null || pageIds.length == 0) {
			return;
		} else {
			pageStack.clear();
			for (int pageId : pageIds) {
				List<Fragment> fragmentList = fragmentManager.getFragments();
				UiPage fragment = null;
				if (fragmentList != null && fragmentList.size() > 0) {
					for (Fragment f : fragmentList) {
						if (f instanceof UiPage) {
							UiPage p = (UiPage) f;
							if (p.getPageId() == pageId) {
								fragment = p;
							}
						}
					}
				}
				
				if (fragment == null) {
					fragment = factory.createPage(pageId);
				}
				fragment.setPageId(pageId);
				pageStack.push(fragment);
			}
		}
		popAll();
		
		if (keyPages != null && keyPages.length != 0) {
			// The this prefix is needed because the local array pageIds hides the field.
			this.pageIds.clear();
			for (int page : keyPages) {
				this.pageIds.add(page);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UiPage peek = pageStack.peek();
		if (peek != null) {
			boolean processed = peek.onKeyDown(keyCode, event);
			// If the page does not consume Back and more than one page is stacked, the top is
			// force-popped and the page below is unhidden and announced. With a single page the
			// key is left to the caller.
			if (!processed && event.getKeyCode() == KeyEvent.KEYCODE_BACK && pageStack.size() > 1) {
				popPage(true);
				resumePage(pageStack.peek());
				notifyPageChanged(pageStack.peek().getPageId());
				return true;
			}
			return processed;
		}
		return false;
	}
	
}
