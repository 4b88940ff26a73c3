/*
 * Marker type for objects stored in the listener registry.
 */
package com.iqiyi.pizza.recommend.video.registry

interface RegisteredListener
