/*
 * Callable that fetches CoRecordViewModel from the preview activity's ViewModel provider on every
 * invoke.
 */
package com.iqiyi.pizza.edit.corecord

internal class PreviewViewModelProvider(private val activity: CoRecordPreviewActivity) : () -> CoRecordViewModel {

    override fun invoke(): CoRecordViewModel {
        return CoRecordPreviewActivity.getViewModelProvider(activity).get(CoRecordViewModel::class.java)
    }

}
