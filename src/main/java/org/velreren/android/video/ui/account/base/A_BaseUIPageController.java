package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Base of the page controllers of A_BaseUIPageActivity: it holds the page stack, the ids of the
 * pages opened with openUIPage, the page factory and the container the pages are placed in.
 */
public abstract class A_BaseUIPageController {

    /** Told of the page on top after each switch. */
    public interface UIPageStateChangeCallback {
        void changeState(int pageId);
    }

    protected A_UIPageStack mStack = new A_UIPageStack();
    protected HashSet<Integer> addUIKeys = new HashSet<>();
    protected A_SimpleUIPageFactory mUIPageFactory;
    protected FragmentManager mFragmentManager;
    protected ViewGroup mContainer;
    private UIPageStateChangeCallback stateChangeCallback;

    public A_BaseUIPageController(A_BaseUIPageActivity activity) {
        mUIPageFactory = new A_SimpleUIPageFactory(activity);
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public void setUIPageStateChangeCallback(UIPageStateChangeCallback callback) {
        stateChangeCallback = callback;
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void registerUIPage(int pageId, Class<? extends A_UIPage> pageClass) {
        mUIPageFactory.registerUIPage(pageId, pageClass);
    }

    public void resetUIPage() {
        mUIPageFactory.resetUIPage();
    }

    /** -1 while the stack is empty. */
    public int getCurrentPageId() {
        A_UIPage top = mStack.peek();
        return top != null ? top.getPageId() : -1;
    }

    /** Scans from the bottom of the stack; null when no page has the id. */
    public A_UIPage findUIPage(int pageId) {
        for (int i = 0; i < mStack.size(); i++) {
            A_UIPage page = mStack.get(i);
            if (page.getPageId() == pageId) {
                return page;
            }
        }
        return null;
    }

    /** Only the page on top receives activity results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        A_UIPage top = mStack.peek();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void notifyPageStateChanged(int pageId) {
        if (stateChangeCallback != null) {
            stateChangeCallback.changeState(pageId);
        }
    }

    /** Logs the stack ids and the added ids that saveState and restoreState handle. */
    protected void printState(String action, int[] uiPages, int[] addKeys) {
        PassportLog.d("uipage", action + " pages:" + Arrays.toString(uiPages) + " keys:" + Arrays.toString(addKeys));
    }

    public abstract void clearBackStack();

    public abstract void openUIPage(int pageId);

    public abstract void replaceUIPage(int pageId, boolean isClearUIKeys);

    public abstract void saveState(Bundle outState);

    public abstract void restoreState(Bundle outState);

    public abstract boolean dispatchOnKeyDown(int keyCode, KeyEvent event);
}
