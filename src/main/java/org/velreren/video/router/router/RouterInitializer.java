/*
 * Base for route setup: subclasses put their registration work in doInitialize.
 */
package org.velreren.video.router.router;

/**
 * 路由组件的初始化入口
 */
public abstract class RouterInitializer {

    /*package*/ void initialize() {
        doInitialize();
    }

    public abstract void doInitialize();

}
