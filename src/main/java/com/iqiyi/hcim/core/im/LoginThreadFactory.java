/*
 * Thread factory that wraps each task in a new, unstarted thread, always named "HCLogin-single".
 */
package com.iqiyi.hcim.core.im;

import java.util.concurrent.ThreadFactory;

class LoginThreadFactory implements ThreadFactory {
    final HCLogin login;

    LoginThreadFactory(HCLogin login) {
        this.login = login;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "HCLogin-single");
    }
}
