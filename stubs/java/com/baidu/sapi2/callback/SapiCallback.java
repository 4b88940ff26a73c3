package com.baidu.sapi2.callback;

/**
 * A stand-in for the Baidu account SDK's request callback type, not the real library.
 */
public interface SapiCallback<T> {
}
