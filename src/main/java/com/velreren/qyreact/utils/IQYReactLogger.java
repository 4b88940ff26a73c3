package com.velreren.qyreact.utils;

/**
 * The app's log for the React Native container; QYReactLog hands each message to it once set.
 */
public interface IQYReactLogger {
    void d(Object... msg);

    void e(Object... msg);

    void i(Object... msg);
}
