/*
 * Runs passport initialization at most once. When the holder has no initializer, one is loaded by
 * reflection from the INIT_ENTRY class name. init is synchronized and guarded by the volatile
 * isInit flag, so repeated or concurrent calls run realInit only once.
 */
package com.iqiyi.passportsdk;

import org.velreren.basecore.utils.ExceptionUtils;

public final class PassportLazyInitializer {
    public static final String INIT_ENTRY = "com.iqiyi.passportsdk.PassportInit";
    public static volatile boolean isInit = false;

    public static synchronized void init(boolean islazy) {
        if (isInit) {
            return;
        }
        if (islazy) {
            checkBlock();
        }
        PassportInitializerHolder.initializer.init();
        isInit = true;
    }
    public static void lazyInit() {
        PassportInitializer initializer = null;

        // The local variable is always null at this point, so only the holder decides whether
        // reflection runs. A failed load is logged here and then reported by the RuntimeException
        // below.
        if (initializer == null && PassportInitializerHolder.initializer == null) {
            try {
                initializer = (PassportInitializer) Class.forName(INIT_ENTRY).newInstance();
            } catch (IllegalAccessException e) {
                ExceptionUtils.logException(e);
            } catch (InstantiationException e) {
                ExceptionUtils.logException(e);
            } catch (ClassNotFoundException e) {
                ExceptionUtils.logException(e);
            }
        }
        if (initializer == null && PassportInitializerHolder.initializer == null) {
            throw new RuntimeException("can't find " + INIT_ENTRY + " [Thread is] " + Thread.currentThread());
        }

        // A newly loaded initializer is stored and run without checkBlock; an initializer already
        // in the holder goes through init(true).
        if (PassportInitializerHolder.initializer == null) {
            PassportInitializerHolder.initializer = initializer;

            init(false);
        } else {
            init(true);
        }
    }

    private static void checkBlock() {

    }

}
