package com.iqiyi.hcim.entity;

/**
 * The server's query of the SDK's state; handled inside the SDK, never handed to the app.
 */
public class QueryCommand extends BaseCommand {
}
