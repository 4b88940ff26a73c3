package com.iqiyi.pizza.publish.view.mentions.text.listener;

import android.text.Spanned;

/**
 * Turns stored text (such as a description's JSON of text and mention segments) into the text a
 * view shows.
 */
public interface ParserConverter {

    Spanned convert(CharSequence source);
}
