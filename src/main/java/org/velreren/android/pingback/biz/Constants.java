/*
 * Groups pingback parameter key names into fixed arrays for use inside this package.
 */
package org.velreren.android.pingback.biz;

final class Constants {

    final static String[] BLOCK_KEYS = {"t", "rpage", "block", "rseat"};

    final static String[] TYPE_CT_KEYS = {"t", "ct"};

    final static String[] CT_KEYS = {"ct"};

    final static String[] TYPE_KEYS = {"t"};
}
