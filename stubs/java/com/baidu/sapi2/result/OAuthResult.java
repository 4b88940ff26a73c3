package com.baidu.sapi2.result;

/**
 * A stand-in for the Baidu account SDK's OAuth result type, not the real library.
 */
public class OAuthResult {
}
