/*
 * Supplies a char sequence, its format data and a color int to insert.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.listener;

import com.iqiyi.pizza.publish.view.mentions.model.FormatRange;

public interface InsertData {

    CharSequence charSequence();

    FormatRange.FormatData formatData();

    int mentionColor();

}
