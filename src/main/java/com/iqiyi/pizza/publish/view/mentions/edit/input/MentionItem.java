/*
 * Something that can be inserted as a mention: its range source data, display text and span type.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.input;

import com.iqiyi.pizza.publish.view.range.MentionRange;

public interface MentionItem {

    MentionRange.MentionSource getData();

    CharSequence getText();

    int getSpanType();
}
