/*
 * Contract for adding required parameters to a pingback, returning a success flag.
 */
package org.velreren.android.pingback.params;

import org.velreren.android.pingback.Pingback;

/**
 * 用于自定义全局必传参数
 */
public interface PingbackParameterAppender {

    boolean append(Pingback pingback);
}
