/*
 * Declares one method returning a string context value for delivery code.
 */
package org.velreren.android.corejar.deliver;

/**
 * 投递模块context变量依赖
 */
public interface IDeliverContext {
    String getDeliverContextValue();
}
