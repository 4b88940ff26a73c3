/*
 * Stack of pages that also indexes them by page id, so getPageIndex can find a page by id; peek
 * returns null on an empty stack instead of throwing.
 */
package account.ui.page;

import java.util.EmptyStackException;
import java.util.LinkedHashMap;
import java.util.Stack;

import app.util.ExceptionLogger;

public class UiPageStack extends Stack<UiPage> {
	private LinkedHashMap<Integer, UiPage> pagesById = new LinkedHashMap<Integer, UiPage>();
	
	@Override
	public UiPage push(UiPage uiPage) {
		if (uiPage != null) {
			// A repeated id overwrites the index entry, and popping either page removes that
			// entry.
			pagesById.put(uiPage.getPageId(), uiPage);
		}
		return super.push(uiPage);
	}
	
	@Override
	public synchronized UiPage peek() {
		UiPage peek = null;
		try {
			peek = super.peek();
		} catch (EmptyStackException e) {
			ExceptionLogger.logException("PPageStack--> ", e);
		}
		return peek;
	}
	
	@Override
	public synchronized UiPage pop() {
		UiPage pop = super.pop();
		if (pop != null) {
			pagesById.remove(pop.getPageId());
		}
		return pop;
	}
	
	public int getPageIndex(int pageId) {
		int index = -1;
		if (pagesById.containsKey(pageId)) {
			int searchIndex = search(pagesById.get(pageId));
			if (searchIndex >= 0) {
				// search counts from 1 at the top. With size 3, the top page (search 1) gets index
				// 2 and the bottom page gets 0, matching get().
				index = size() - searchIndex;
			}
		}
		return index;
	}
}
