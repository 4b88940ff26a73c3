/*
 * Declares a routing contract in which a page routes by switching Fragments.
 */
package com.iqiyi.basefinance.router;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface RouterFragmentPage {

    /**
     * 使用Fragment机制实现路由功能
     */
    void jumpFragment(@Nullable Bundle bundle);
}
