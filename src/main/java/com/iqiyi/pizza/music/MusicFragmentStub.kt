package com.iqiyi.pizza.music

/**
 * Empty subclass of MusicViewController.
 */
class MusicFragmentStub : MusicViewController()
