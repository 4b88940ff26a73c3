package com.iqiyi.hcim.entity;

/**
 * A notice: delivered like a message but never acked and never stored.
 */
public class BaseNotice extends BaseMessage {
}
