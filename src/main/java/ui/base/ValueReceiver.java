/*
 * Generic contract for handing a presenter of type T to a receiver.
 */
package ui.base;

/**
 * <h3>ValueReceiver</h3>
 * 通用的返回值的接口
 */
public interface ValueReceiver<T> {

    void setPresenter(T t);
}
