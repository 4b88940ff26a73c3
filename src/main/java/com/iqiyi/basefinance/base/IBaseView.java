package com.iqiyi.basefinance.base;

/**
 * V层对象需要实现的接口，用以在父类中调用上层
 * @param <T>
 */
public interface IBaseView<T> {
    // 基本的状态操作
    void setPresenter(T presenter);

}
