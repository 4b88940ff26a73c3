/*
 * Passport event carrying an integer event type that is fixed when it is constructed.
 */
package org.velreren.video.module.event.passport;

/**
 * 声明module相关passport事件
 */
public class PassportEvent {
    /**
     * 声明事件类型
     */
    private int eventType;

    public PassportEvent(int eventType) {
        this.eventType = eventType;
    }
}
