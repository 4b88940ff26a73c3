/*
 * Empty marker interface that declares no members.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

public interface PtrLayoutParamsTag {
}
