/*
 * Pairs a UserProfile with a tag; AuthorItem, its only subtype, takes an author profile.
 */
package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.model.UserProfile

sealed class UserProfileTaggedItem(override val tag: Any?, val userProfile: UserProfile): TaggedItem() {

    class AuthorItem(tag: Any?, author: UserProfile): UserProfileTaggedItem(tag, author)

}
