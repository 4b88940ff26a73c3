package com.iqiyi.hcim.service;

/**
 * One event handed to each callback of a binder in turn.
 */
interface CallbackAction<T> {
    void invoke(T callback);
}
