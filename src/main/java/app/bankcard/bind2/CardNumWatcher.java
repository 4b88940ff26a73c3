/*
 * Forwards each length change from the card-number field to BindCardNumFragment, running the
 * first-six check before the button and icon update.
 */
package app.bankcard.bind2;

import app.input.InputLengthListener;

/**
 * 卡号框文本监听
 *
 */
class CardNumWatcher implements InputLengthListener {

    final BindCardNumFragment owner;

    CardNumWatcher(BindCardNumFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLengthChanged(int length) {
        owner.onCardNumComplete(length);
        owner.updateInputState(length);
    }
}
