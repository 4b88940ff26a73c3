/*
 * An empty class with no fields or methods.
 */
package com.iqiyi.finance.smallchange.plus.util;

public class HomeDialogUtil {
}
