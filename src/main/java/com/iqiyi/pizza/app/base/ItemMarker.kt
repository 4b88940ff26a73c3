/*
 * Declares an empty marker interface with no members.
 */
package com.iqiyi.pizza.app.base

interface ItemMarker {}
