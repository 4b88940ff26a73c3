/*
 * Host activity that owns an A_BaseUIPageController and forwards page navigation, key events,
 * activity results and state saving to it. onCreate builds the controller through
 * initIUIPageController, registers itself for page-change callbacks, and runs the
 * onUIPageControllerCreate hook before any restore. getProcessStrategy decides what happens to the
 * page stack on recreation: with STRATEGY_KILL_PROCESS_SAVE_STACK the controller state is saved
 * and restored, otherwise the back stack is cleared. Data for the next page travels through
 * transformData, which the open and replace overloads that take data set before switching.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class A_BaseUIPageActivity extends PBActivity implements A_BaseUIPageController.UIPageStateChangeCallback {
    private A_BaseUIPageController pageController = null;
    private Object transformData = null;
    protected final int STRATEGY_KILL_PROCESS_CLEAR_STACK = 1;
    protected final int STRATEGY_KILL_PROCESS_SAVE_STACK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before the callback is set and before the hook runs.
        pageController = initIUIPageController();
        pageController.setUIPageStateChangeCallback(this);
        onUIPageControllerCreate();
        // A non-null bundle means the activity is being recreated.
        if (savedInstanceState != null) {
            restoreOrClearStack(savedInstanceState);
        }
    }

    public void onUIPageControllerCreate() {
    }

    private void restoreOrClearStack(Bundle outState) {
        final int c = getProcessStrategy();
        switch (c) {
            case STRATEGY_KILL_PROCESS_SAVE_STACK:
                restoreStack(outState);
                break;
            default:
                clearBackStack();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both the controller state and the superclass state are written only under the save-stack
        // strategy.
        if (shouldSaveStack()) {
            if (pageController != null) {
                pageController.saveState(outState);
            }
            super.onSaveInstanceState(outState);
        }
    }

    private boolean shouldSaveStack() {
        return (getProcessStrategy() == STRATEGY_KILL_PROCESS_SAVE_STACK);
    }

    /**
     * Subclasses return STRATEGY_KILL_PROCESS_SAVE_STACK to keep pages across recreation. Any
     * other value clears the back stack.
     */
    protected int getProcessStrategy() {
        return STRATEGY_KILL_PROCESS_CLEAR_STACK;
    }

    protected A_BaseUIPageController initIUIPageController() {
        return A_CommonUIPageController.newUIPageController(this);
    }

    protected void setMainContainer(ViewGroup viewGroup) {
        if (null != pageController) {
            pageController.setContainer(viewGroup);
        }
    }

    @Override
    public void changeState(int pageId) {

    }

    /**
     * Leaves transformData unchanged, so the opened page may read data set by an earlier call.
     */
    public void openUIPage(int pageId) {
        if (null != pageController) {
            pageController.openUIPage(pageId);
        }
    }

    public void openUIPage(int pageId, Object transformData) {
        if (null != pageController) {
            // The data is stored first so the page being opened can read it through
            // getTransformData.
            setTransformData(transformData);
            pageController.openUIPage(pageId);
        }
    }

    public void replaceUIPage(int pageId, Object transformData) {
        replaceUIPage(pageId, false, transformData);
    }

    public void replaceUIPage(int pageId, boolean isClearUIKeys, Object transformData) {
        if (null != pageController) {
            setTransformData(transformData);
            pageController.replaceUIPage(pageId, isClearUIKeys);
        }
    }

    public void registerUIPage(int pageId, Class<? extends A_UIPage> pageClass) {
        if (null != pageController) {
            pageController.registerUIPage(pageId, pageClass);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != pageController) {
            // The controller, and through it the top page, gets the first chance at the key. The
            // superclass handles it only if the controller declines.
            return pageController.dispatchOnKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void clearBackStack() {
        if (pageController != null)
            pageController.clearBackStack();
    }

    public void restoreStack(Bundle outState) {
        if (pageController != null)
            pageController.restoreState(outState);
    }

    public void setTransformData(Object data) {
        transformData = data;
    }

    public Object getTransformData() {
        return transformData;
    }

    /**
     * Synthesises a back press. If the controller does not consume it, for example when one page
     * remains, the activity finishes. Nothing happens when there is no controller.
     */
    public void sendBackKey() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (pageController != null) {
            if (!pageController.dispatchOnKeyDown(KeyEvent.KEYCODE_BACK, event))
                finish();
        }
    }

    public int getCurrentPageId() {
        // Returns 0 when there is no controller.
        return (pageController != null) ? pageController.getCurrentPageId() : 0;
    }

    @Nullable
    public A_BaseUIPage getCurrentUIPage() {
        if (null != pageController) {
            final int pageId = getCurrentPageId();
            final A_UIPage uiPage = pageController.findUIPage(pageId);
            if (uiPage instanceof A_BaseUIPage) {
                return (A_BaseUIPage) uiPage;
            }
        }
        return null;
    }

    public A_UIPage findUIPage(int pageId) {
        return pageController.findUIPage(pageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pageController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Registrations are cleared first. The controller is then dropped, so the null-checked
        // methods above do nothing afterwards.
        pageController.resetUIPage();
        super.onDestroy();
        pageController = null;
    }
}
