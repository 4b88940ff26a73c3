package com.iqiyi.webcontainer.conf;

/**
 * Process-wide state of the web container: whether no page has loaded yet.
 */
public class InitConfig {
    private static final InitConfig INSTANCE = new InitConfig();
    private volatile boolean isFirstLoad = true;

    public static InitConfig getInstance() {
        return INSTANCE;
    }

    public boolean getIsFirstLoad() {
        return isFirstLoad;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }
}
