/*
 * Search-screen controller; all behaviour comes from MusicViewController.
 */
package com.iqiyi.pizza.music

class SearchMusicViewController() : MusicViewController()
