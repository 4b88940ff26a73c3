/*
 * A clickable span that holds one mentioned user's id and name; a tap forwards both to the owning
 * MentionSpanBuilder through dispatchUserClick, which wraps them in a UserProfile and notifies its
 * listener if one is set.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.content;

import android.view.View;

import com.iqiyi.pizza.text.NoUnderlineClickableSpan;

class MentionClickListener extends NoUnderlineClickableSpan {

    final String userName;

    final long userId;

    final MentionSpanBuilder owner;

    MentionClickListener(MentionSpanBuilder owner, long userId,
                         String userName) {
        this.owner = owner;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(View widget) {
        owner.dispatchUserClick(userId, userName);
    }
}
