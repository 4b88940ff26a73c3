/*
 * Implements PageNavigator for pages opened from the welfare center by forwarding each request to
 * the owning fragment's WelfareActions, which is read at call time.
 */
package com.iqiyi.pizza.welfare.react;

import com.iqiyi.pizza.react.activity.PageNavigator;

class WelfareCallbackAdapter implements PageNavigator {

    final WelfareCenterFragment owner;

    WelfareCallbackAdapter(WelfareCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void openUserProfile(String uid) {
        // The comment flag is always false here; only doTask 4 in the fragment passes true.
        owner.actions.openUserPage(uid, false);
    }

    @Override
    public void openWebPage(String title, String url) {
        owner.actions.openWebUrl(title, url);
    }
}
