/*
 * Implemented by caller views, which render whatever skin applySkin passes to them.
 */
package org.velreren.video.qyskin.base;

/**
 * 本接口定义与业务方绑定的渲染操作
 */
public interface ISkinView {

    public void applySkin(PrioritySkin skin);
}
