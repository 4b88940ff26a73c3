/*
 * Moves the cursor of a MentionEditText to the end of its text when run.
 */
package com.iqiyi.pizza.publish.view.mentions.edit;

class MoveCursorToEnd implements Runnable {

    final MentionEditText view;

    MoveCursorToEnd(MentionEditText view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelection(view.getText().length());
    }
}
