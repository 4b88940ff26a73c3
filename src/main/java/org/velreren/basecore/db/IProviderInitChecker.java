package org.velreren.basecore.db;

/**
 * 内容提供者初始化回调
 *
 */

public interface IProviderInitChecker {
    /**
     * 检查调用方的环境是否准备就绪。
     */
    void check();
}
