package com.iqiyi.hcim.entity;

/**
 * The server's order to end this session: the account logged in elsewhere or was kicked off.
 */
public class KickoffCommand extends BaseCommand {
}
