package com.velreren.qyreact.container.activity;

/**
 * A host that can show and hide a loading view while its React page loads (QYEventModule calls it).
 */
public interface ReactLoadingContainer {
    void showLoading();

    void hideLoading();
}
