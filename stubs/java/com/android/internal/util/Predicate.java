package com.android.internal.util;

/**
 * Stand-in for a hidden interface of older Android platforms, which the Fresco 1.x image pipeline
 * (served) takes for its cache queries; the SDK 35 platform the tests run on no longer has it.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
