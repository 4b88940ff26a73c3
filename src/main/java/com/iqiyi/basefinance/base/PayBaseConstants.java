package com.iqiyi.basefinance.base;

/**
 * <p>
 * Common static properties in Base Class
 */
public class PayBaseConstants {

    // common parameters used
    public static final int DTIME = 500;

    /**
     * Argument keys. ARG_URI_DATA has the same value as PayBaseFragment.ARG_URI_DATA.
     */
    public static final String ARG_KEY_VIP_RESULT = "presult";
    public static final String ARG_URI_DATA = "uri_data";
}
