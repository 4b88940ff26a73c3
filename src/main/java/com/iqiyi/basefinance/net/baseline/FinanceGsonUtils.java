package com.iqiyi.basefinance.net.baseline;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads the finance servers' replies (FinanceParserUtil).
 */
public class FinanceGsonUtils {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
