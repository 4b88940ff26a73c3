/*
 * Runs page navigation on a FragmentManager and mirrors it in mStack and in addUIKeys, the ids of
 * pages opened as new pages, which popPage(false) will not remove. openUIPage and replaceUIPage
 * either reuse a page already in the stack, pop down to it, or build a new one with
 * mUIPageFactory. showPage and performTransaction commit the fragment change and push onto mStack.
 * popPage undoes the top entry in both the back stack and mStack. Back presses go through
 * dispatchOnKeyDown. saveState and restoreState carry the stack's page ids and addUIKeys across
 * recreation.
 */
package org.velreren.android.video.ui.account.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.List;

/**
 * UIPage加载控制中心 常规管理
 */
public class A_CommonUIPageController extends A_BaseUIPageController {

    public static A_CommonUIPageController newUIPageController(A_BaseUIPageActivity activity) {
        return new A_CommonUIPageController(activity);
    }

    public A_CommonUIPageController(A_BaseUIPageActivity activity) {
        super(activity);
    }


    @Override
    public void clearBackStack() {
        // The count is read once, then each entry is popped immediately. mStack itself is not
        // touched.
        int backStackCount = mFragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            mFragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void openUIPage(int pageId) {
        // If the target is already on top and attached, it is only unhidden and no state change is
        // reported.
        A_UIPage topPage = mStack.peek();
        if (topPage != null && topPage.getPageId() == pageId && topPage.isAdded()) {
            showIfHidden(topPage);
            return;
        }
        // If the target is deeper in the stack, pages are popped, ignoring addUIKeys, until the
        // target itself has been popped; showPage then pushes it again. Example: with stack [A, B,
        // C], opening A pops C, B and A, then shows A.
        if (mStack.hasOne(pageId) >= 0) {
            while (true) {
                topPage = popPage(true);
                if (topPage == null) break;
                if (topPage.getPageId() == pageId) {
                    showPage(topPage, false);
                    notifyPageStateChanged(pageId);
                    return;
                }
            }
        }
        // A new page hides the current top and is added on the back stack, or replaces the
        // container content when the stack is empty.
        final A_UIPage page = mUIPageFactory.generateUIPage(pageId);
        showPage(page, true);
        notifyPageStateChanged(pageId);
    }

    @Override
    public void replaceUIPage(int pageId, boolean isClearUIKeys) {
        A_UIPage topPage = mStack.peek();
        if (topPage != null && topPage.getPageId() == pageId && topPage.isAdded()) {
            showIfHidden(topPage);
            return;
        }
        if (mStack.hasOne(pageId) >= 0) {
            // Unlike openUIPage, this stops with the target still on top and only unhides it. If
            // popping fails first, a fresh page is built below.
            while ((topPage = mStack.peek()) != null) {
                if (topPage.getPageId() == pageId) {
                    showIfHidden(topPage);
                    notifyPageStateChanged(pageId);
                    return;
                }
                if (popPage(true) == null)
                    break;
            }
        } else {
            // The target is absent, so every page is offered to popPage. Without isClearUIKeys,
            // pages in addUIKeys stay: for [A, B] with B recorded, nothing is popped.
            int s = mStack.size();
            for (int i = 0; i < s; i++) {
                popPage(isClearUIKeys);
            }
            if (isClearUIKeys) {
                mStack.clear();
                addUIKeys.clear();
            }
        }
        // showPage(false) does not add this page's id to addUIKeys.
        A_UIPage uiPage = mUIPageFactory.generateUIPage(pageId);
        showPage(uiPage, false);
        notifyPageStateChanged(pageId);
    }


    private A_UIPage popPage(boolean isClearUIKeys) {
        A_UIPage oldPage = mStack.peek();
        // Pages in addUIKeys are popped only when isClearUIKeys is true. Returning null here looks
        // the same to callers as an empty stack.
        if (!isClearUIKeys && oldPage != null && addUIKeys.contains(oldPage.getPageId())) {
            return null;
        }
        if (mStack.size() > 0) {
            final A_UIPage popupPage = mStack.peek();
            try {
                // popBackStack only queues the pop, while mStack is updated at once.
                mFragmentManager.popBackStack();
                mStack.pop();
                if (popupPage != null) {
                    addUIKeys.remove(popupPage.getPageId());
                }
                return popupPage;
            } catch (Exception e) {
                PassportLog.d("uipage", e.getMessage());
            }
        }
        return null;
    }

    /**
     * With canRemove, the top is hidden and the page added on the back stack (or the container
     * replaced when the stack is empty), and its id joins addUIKeys. Without canRemove, the page
     * is added over the top only when the top's id is in addUIKeys; otherwise it replaces the
     * container content.
     */
    private void showPage(A_UIPage page, boolean canRemove) {
        if (canRemove) {
            if (mStack.size() > 0) {
                performTransaction(mStack.peek(), 5, false);
                performTransaction(page, 2, true);
            } else {
                performTransaction(page, 1, false);
            }
            addUIKeys.add(page.getPageId());
        } else {
            if (mStack.peek() != null && addUIKeys.contains(mStack.peek().getPageId())) {
                performTransaction(mStack.peek(), 5, false);
                performTransaction(page, 2, true);
            } else {
                performTransaction(page, 1, false);
            }
        }
        showIfHidden(page);
    }


    private void performTransaction(final A_UIPage fragment, int performType, boolean addBackState) {
        // Without a container nothing is committed and nothing is pushed.
        if (null == fragment || null == mContainer) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        switch (performType) {
            case 1: // replace
                transaction.replace(mContainer.getId(), fragment);
                mStack.push(fragment);
                break;
            case 2: // add
                transaction.add(mContainer.getId(), fragment);
                mStack.push(fragment);
                break;
            case 3: // remove
                transaction.remove(fragment);
                mStack.pop();
                break;
            case 4: // show
                transaction.show(fragment);
                break;
            case 5: // hide
                transaction.hide(fragment);
                break;
            default:
                break;
        }

        // This back stack entry is what popBackStack in popPage reverses.
        if (addBackState) {
            transaction.addToBackStack(null);
        }

        try {
            // commitAllowingStateLoss lets a commit after the activity saved its state go ahead
            // instead of throwing.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            PassportLog.d("uipage", "error:" + e.getMessage());
        }
    }

    private void showIfHidden(A_UIPage fragment) {
        if ((fragment != null) && (fragment.isHidden())) {
            performTransaction(fragment, 4, false);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // Ids are written bottom to top, because Stack index 0 is the bottom.
        int stackSize = mStack.size();
        int[] uiPages = new int[stackSize];
        for (int i = 0; i < stackSize; i++) {
            uiPages[i] = mStack.get(i).getPageId();
        }
        outState.putIntArray("STATE_TAG", uiPages);
        int addSize = addUIKeys.size();
        int[] addKeys = new int[addSize];
        int m = 0;
        for (int key : addUIKeys) {
            addKeys[m] = key;
            m++;
        }
        printState("saveState", uiPages, addKeys);
        outState.putIntArray("ADD_KEYS_TAG", addKeys);
    }

    @Override
    public void restoreState(Bundle outState) {

        int[] uiPages = outState.getIntArray("STATE_TAG");
        int[] addKeys = outState.getIntArray("ADD_KEYS_TAG");
        printState("restoreState", uiPages, addKeys);
        // If nothing was saved, the current stack and addUIKeys are left as they are.
        if (uiPages == null || uiPages.length == 0) {
            return;
        }
        mStack.clear();
        for (int pageId : uiPages) {
            // Reuses a fragment the FragmentManager already holds with the same page id, the last
            // match winning. Otherwise the factory builds a fresh one.
            List<Fragment> fragments = mFragmentManager.getFragments();
            A_UIPage baseUIPage = null;
            if (null != fragments && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof A_UIPage && ((A_UIPage) fragment).getPageId() == pageId) {
                        baseUIPage = (A_UIPage) fragment;
                    }
                }
            }
            if (null == baseUIPage) {
                baseUIPage = mUIPageFactory.generateUIPage(pageId);
            }
            baseUIPage.setPageId(pageId);
            mStack.push(baseUIPage);
        }

        // The fragment back stack is emptied once mStack has been rebuilt from the saved ids.
        clearBackStack();

        if (addKeys == null || addKeys.length == 0) {
            return;
        }
        addUIKeys.clear();
        for (int uiKey : addKeys) {
            addUIKeys.add(uiKey);
        }
    }

    @Override
    public boolean dispatchOnKeyDown(int keyCode, KeyEvent event) {
        // The top page gets the first chance to consume the key.
        boolean result = false;
        A_UIPage currentTopPage = mStack.peek();
        if (null != currentTopPage) {
            result = currentTopPage.onKeyDown(keyCode, event);
            if (!result) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                    // A back press with only one page left returns false, so the activity handles
                    // it; sendBackKey then finishes.
                    if (mStack.size() > 1) {
                        try {
                            popPage(true);
                        } catch (Exception e) {
                            return false;
                        }
                        result = true;
                        showIfHidden(mStack.peek());
                        notifyPageStateChanged(mStack.peek().getPageId());
                    }
                }
            }
        }
        return result;
    }
}
