package com.iqiyi.hcim.entity;

/**
 * Asks that an earlier message (revokeMessageId) be taken back.
 */
public class RevokeCommand extends BaseCommand {

    private final String revokeMessageId;

    public RevokeCommand(String revokeMessageId) {
        this.revokeMessageId = revokeMessageId;
    }

    public String getRevokeMessageId() {
        return revokeMessageId;
    }
}
