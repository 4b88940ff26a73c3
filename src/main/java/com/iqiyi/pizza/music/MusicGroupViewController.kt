/*
 * Subclasses MusicViewController through its no-argument constructor, adding and overriding
 * nothing.
 */
package com.iqiyi.pizza.music

class MusicGroupViewController : MusicViewController()
