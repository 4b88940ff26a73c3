package com.iqiyi.pizza.app.event

/**
 * 福利信息状态发生变更
 *
 * 更新内容：
 * 1.钱包数值变更
 */
sealed class WelfareUpdatedEvent(override val tag: Any?, val amount: Long) : BaseEvent() {

    /**
     * 钱包状态变更
     */
    class WelfareWalletChangedEvent(tag: Any?, amount: Long) : WelfareUpdatedEvent(tag, amount)
}
