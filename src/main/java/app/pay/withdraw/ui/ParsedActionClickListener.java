/*
 * Click handler that closes the loading dialog, splits its stored action text into a key and a
 * value for the fragment's key-value handler, and then refocuses the card field.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class ParsedActionClickListener implements View.OnClickListener {
    final PlusUpgradeFragment owner;
    final String actionText;

    ParsedActionClickListener(PlusUpgradeFragment owner, String actionText) {
        this.owner = owner;
        this.actionText = actionText;
    }

    @Override
    public void onClick(View v) {
        owner.dismissLoading();
        // The text is split at the first colon only, so "a:b:c" gives key "a" and value "b:c".
        // Text that is empty or has no colon skips the handler but still refocuses the field.
        if (!BaseCoreUtil.isEmpty(actionText) && actionText.contains(":")) {
            int index = actionText.indexOf(":");
            String key = actionText.substring(0, index);
            String value = actionText.substring(index + 1);
            PlusUpgradeFragment.handleKeyValue(owner, key, value);
        }
        owner.bankView.requestCardFocus();
    }
}
