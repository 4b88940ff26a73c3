package com.iqiyi.finance.smallchange.plus.parser;

/**
 * 实人认证parser
 */

public class WPlusVerifiedParser {
}
