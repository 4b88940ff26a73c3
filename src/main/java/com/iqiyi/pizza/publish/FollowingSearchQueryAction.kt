/*
 * Searches for the shared query reference's current value rather than the text argument, with
 * showLoading as the callback.
 */
package com.iqiyi.pizza.publish

import kotlin.jvm.internal.Ref

class FollowingSearchQueryAction(val query: Ref.ObjectRef<String>, val owner: SearchTextWatcher) : (String) -> Unit {
    override fun invoke(text: String) {
        owner.activity.searchViewModel.search(owner.activity, query.element) { owner.activity.showLoading() }
    }
}
