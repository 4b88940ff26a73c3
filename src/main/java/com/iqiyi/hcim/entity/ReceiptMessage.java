package com.iqiyi.hcim.entity;

/**
 * A read receipt for the message messageId; its type is RECEIPT and it needs no body.
 */
public class ReceiptMessage extends BaseMessage {

    public ReceiptMessage() {
        type = Type.RECEIPT;
    }
}
