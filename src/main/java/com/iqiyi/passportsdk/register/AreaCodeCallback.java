package com.iqiyi.passportsdk.register;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;
import java.util.Map;

/**
 * The area codes the server offers, grouped by their index letter.
 */
public interface AreaCodeCallback {
    void onSuccess(Map<String, List<Region>> map);

    void onFailed();
}
