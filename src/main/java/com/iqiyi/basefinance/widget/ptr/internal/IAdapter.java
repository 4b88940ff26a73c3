package com.iqiyi.basefinance.widget.ptr.internal;

/**
 * Simple common adapter
 *
 */
public interface IAdapter {
}
