package com.iqiyi.hcim.entity;

/**
 * A message that asks the other side to do something (revoke, kick off, upload, query) instead of
 * showing a body; commands are acked like messages.
 */
public class BaseCommand extends BaseMessage {
}
