/*
 * Lifecycle callbacks, one per stage, for an implementer to receive; onCreate also gets the
 * saved-state Bundle.
 */
package com.iqiyi.commonbusiness.inter;

import android.os.Bundle;

/**
 * 生命周期监听
 */

public interface LifeListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
