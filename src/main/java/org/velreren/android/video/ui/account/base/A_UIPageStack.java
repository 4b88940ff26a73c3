/*
 * Stack of pages with a map from page id to page, kept in step on push and pop so a page can be
 * located by its id.
 */
package org.velreren.android.video.ui.account.base;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.LinkedHashMap;
import java.util.Stack;

/**
 * UIPage缓存队列
 */
public class A_UIPageStack extends Stack<A_UIPage> {

    /**
     * A later push with the same id replaces the entry, and popping either page removes it.
     */
    private LinkedHashMap<Integer, A_UIPage> pageMap = new LinkedHashMap<>();

    @Override
    public synchronized A_UIPage pop() {
        A_UIPage page = super.pop();
        if (page != null) {
            pageMap.remove(page.getPageId());
        }
        return page;
    }

    @Override
    public A_UIPage push(A_UIPage item) {
        if (item != null) {
            pageMap.put(item.getPageId(), item);
        }
        return super.push(item);
    }

    @Override
    public synchronized A_UIPage peek() {
        A_UIPage item;
        try {
            item = super.peek();
        } catch (Exception e) {
            PassportLog.d("A_UIPageStack--> ", e.getMessage());
            item = null;
        }
        return item;
    }

    /**
     * Gives the page's zero-based index from the bottom, or -1 if absent. For [A, B, C] bottom to
     * top, search(B) is 2, so the result is 3 − 2 = 1.
     */
    public int hasOne(int pageId) {
        int c = -1;
        if (pageMap.containsKey(pageId)) {
            c = this.search(pageMap.get(pageId));
            if (c >= 0) {
                c = this.size() - c;
            }
        }
        return c;
    }

}
