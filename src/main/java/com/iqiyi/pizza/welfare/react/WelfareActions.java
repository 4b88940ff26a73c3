/*
 * Declares the navigation and withdrawal callbacks that the welfare center fragment and its page
 * adapter call when the React page asks the host to act.
 */
package com.iqiyi.pizza.welfare.react;

public interface WelfareActions {
    void openSignIn();

    void withdraw(long coins);

    void openUserProfile(String uid);

    void openUserPage(String uid, Boolean comment);

    void openWebUrl(String title, String url);

    void openTaskCenter();

    void openLottery();

    void openPointsRecord();

    void openCoinExchange();
}
