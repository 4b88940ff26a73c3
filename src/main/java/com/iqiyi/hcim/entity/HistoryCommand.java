package com.iqiyi.hcim.entity;

/**
 * A command read back from the history store.
 */
public class HistoryCommand {

    private final BaseCommand baseCommand;

    public HistoryCommand(BaseCommand baseCommand) {
        this.baseCommand = baseCommand;
    }

    public BaseCommand getBaseCommand() {
        return baseCommand;
    }
}
