package com.iqiyi.hcim.entity;

/**
 * The server's request for the SDK's logs; handled inside the SDK, never handed to the app.
 */
public class UploadCommand extends BaseCommand {
}
