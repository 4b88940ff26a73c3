package com.iqiyi.pizza.player.base

import com.iqiyi.pizza.feed.menu.VideoDownloadDialog

/**
 * The player screens name the download progress dialog VideoDownloadDialogFragment; the class is
 * feed.menu.VideoDownloadDialog.
 */
typealias VideoDownloadDialogFragment = VideoDownloadDialog
