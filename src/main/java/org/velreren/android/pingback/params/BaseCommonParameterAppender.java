package org.velreren.android.pingback.params;

/**
 * Base of the common-parameter appenders (global, product, act, evt, ...).
 */
public abstract class BaseCommonParameterAppender implements PingbackParameterAppender {
}
