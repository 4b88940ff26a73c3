/*
 * Empty MusicViewController subclass whose class is the key MusicGroupFragment uses to get its
 * controller.
 */
package com.iqiyi.pizza.music

class MusicGroupViewModelImpl : MusicViewController() {

}
