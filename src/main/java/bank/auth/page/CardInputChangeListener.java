package bank.auth.page;

import app.ui.text.KeyboardVisibilityListener;

/**
 * When the keyboard shows, its height goes to onTitleHook. When it hides, onPreAction is called.
 */
class CardInputChangeListener implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
    final BaseBankCardAuthFragment owner;

    CardInputChangeListener(BaseBankCardAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShown(int height) {
        owner.onTitleHook(height);
    }

    @Override
    public void onHidden() {
        owner.onPreAction();
    }
}
