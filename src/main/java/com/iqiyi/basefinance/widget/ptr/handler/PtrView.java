/*
 * Empty marker interface; PtrAbstractLayout2 implements it without adding methods.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

public interface PtrView {
}
