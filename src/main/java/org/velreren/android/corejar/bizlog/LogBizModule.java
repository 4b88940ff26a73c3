/*
 * Final class with only a private constructor, so it cannot be instantiated.
 */
package org.velreren.android.corejar.bizlog;

public final class LogBizModule {

    private LogBizModule(){}
}
