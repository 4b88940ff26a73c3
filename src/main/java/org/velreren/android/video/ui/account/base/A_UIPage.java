/*
 * Fragment that carries the integer page id used by the stack, the controller and the factory; the
 * id is 0 until setPageId runs.
 */
package org.velreren.android.video.ui.account.base;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * 基于v4包fragment的页面，带页面id
 */

public class A_UIPage extends Fragment {

    private int pageId;

    public A_UIPage() {
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return this.pageId;
    }

    /**
     * Returning true consumes the key, and the controller then skips its own back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
