/*
 * Shows the fragment's uninterested dialog under a fixed tag unless its dialog already exists and
 * is showing, which avoids stacking duplicates.
 */
package com.iqiyi.pizza.recommend.video

internal class UninterestedDialogAction(private val fragment: RecommendFragment): () -> Unit {

    override fun invoke() {
        val dialog = fragment.uninterestedDialog.dialog
        if (dialog == null || !(dialog.isShowing)) {
            fragment.uninterestedDialog.show(fragment.fragmentManager, "uninterested_dialog")
        }
    }
}
