/*
 * Invoking it prepares the view model's scene when it is already downloaded and otherwise starts a
 * download.
 */
package com.iqiyi.pizza.discovery.topic

internal class PrepareOrDownloadAction(private val viewModel: DiscoveryDetailViewModel) : () -> Unit {

    override fun invoke() {
        // A null scene also takes the download branch.
        if (viewModel.scene?.isDownload == true) {
            viewModel.prepareScene()
        } else {
            viewModel.downloadScene()
        }
    }

}
